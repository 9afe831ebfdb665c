/*
 * Holds one page of a paged question-list response: paging counters plus a list of DataBean
 * entries, one per question. Each entry carries the server fields, such as ids, type and
 * difficulty labels, HTML for the question, answer and explanation, and answer values. It also
 * carries extra fields that the app fills in itself through setters. Both classes are
 * Serializable, so a page or a single question can go through Java serialization. The rendered
 * Spanned is transient and is dropped in that process.
 */
package com.cydetro.jiwen.http.result.tiku;

import android.text.Spanned;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable {

    /**
     * Toltal : 200
     * PageSize : 10
     * AllPageCount : 20
     * PageIndex : 1
     * Data : [{"timu_id":25609,"tixin_id":1,"tixin":"选择题","tixinmin":"xzt","landu_id":2,"landu_name":"中档题","zjid":3009,"zsd_name":"区间","tmhtm":"<p><span style=\"font-size:10.5pt;font-family:宋体;mso-ascii-font-family:&#39;Times New Roman&#39;;mso-hansi-font-family:&#39;Times New Roman&#39;;mso-bidi-font-family:&#39;Times New Roman&#39;;color:red\">D<\/span><\/p>","dahtm":"<p>先把区间化成集合，再根据交集的定义求解<\/p>","jxhtm":"<p>因为C={\u2205或}，所以C\u2208{B}.<\/p>","tiankong_kongsu":"0","jiansuo_wenben":": 空集、 否定、 数集","xzt_daan":null,"pd_daan":null}]
     */

    private int Toltal;//题总数
    /**
     * Field names match the sample keys above, including spelling and capitalization. AllPageCount
     * is received, not computed here; in the sample, 200 questions at 10 per page matches its 20
     * pages.
     */
    private int PageSize;//每页记录数
    private int AllPageCount;//总页数
    private int PageIndex;//当前页数
    /**
     * Null until setData is called or a parser fills it, so check it before iterating.
     */
    private List<DataBean> Data;

    public int getToltal() {
        return Toltal;
    }

    public void setToltal(int Toltal) {
        this.Toltal = Toltal;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public int getAllPageCount() {
        return AllPageCount;
    }

    public void setAllPageCount(int AllPageCount) {
        this.AllPageCount = AllPageCount;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One question. The upper fields mirror the sample keys above, and the lower fields are extra
     * values that are not in that sample.
     */
    public static class DataBean implements Serializable {
        /**
         * timu_id : 25609 题目id
         * tixin_id : 1   题型id
         * tixin : 选择题  题型
         * tixinmin : xzt  题型名
         * landu_id : 2  难度id
         * landu_name : 中档题  难度名
         * zjid : 3009
         * zsd_name : 区间  知识点
         * tmhtm : <p><span style="font-size:10.5pt;font-family:宋体;mso-ascii-font-family:&#39;Times New Roman&#39;;mso-hansi-font-family:&#39;Times New Roman&#39;;mso-bidi-font-family:&#39;Times New Roman&#39;;color:red">D</span></p> 题目
         * dahtm : <p>先把区间化成集合，再根据交集的定义求解</p>答案
         * jxhtm : <p>因为C={∅或}，所以C∈{B}.</p>解析
         * tiankong_kongsu : 0
         * jiansuo_wenben : : 空集、 否定、 数集
         * xzt_daan : null
         * pd_daan : null
         */

        private int timu_id;
        private int tixin_id;
        private String tixin;
        private String tixinmin;
        private int landu_id;
        private String landu_name;
        private int zjid;
        private String zsd_name;
        /**
         * tmhtm, dahtm and jxhtm hold HTML markup, as the sample shows, so they need HTML
         * rendering rather than plain-text display.
         */
        private String tmhtm;
        private String dahtm;
        private String jxhtm;
        /**
         * Kept as a String even though the sample value is "0"; callers that need a number must
         * parse it.
         */
        private String tiankong_kongsu;
        private String jiansuo_wenben;
        /**
         * Both may be null, as in the sample, so check them before string operations.
         */
        private String xzt_daan;
        private String pd_daan;
        /**
         * Transient, so it is not written by Java serialization and reads back as null on the
         * receiving side. This keeps the non-serializable Spanned from breaking the Serializable
         * contract.
         */
        private transient Spanned mSpanned;
        /**
         * Not in the sample response; stays false until setLastPoistion is called.
         */
        private boolean lastPoistion;
        /**
         * These four are not in the sample response and stay null until their setters are called.
         */
        private List<String> mPhotos;
        private String blanksQuestion;
        private List<String> moreQuestion;
        private String oneQuestion;

        public String getOneQuestion() {
            return oneQuestion;
        }

        public void setOneQuestion(String oneQuestion) {
            this.oneQuestion = oneQuestion;
        }

        public List<String> getMoreQuestion() {
            return moreQuestion;
        }

        public void setMoreQuestion(List<String> moreQuestion) {
            this.moreQuestion = moreQuestion;
        }

        public String getBlanksQuestion() {
            return blanksQuestion;
        }

        public void setBlanksQuestion(String blanksQuestion) {
            this.blanksQuestion = blanksQuestion;
        }

        public List<String> getmPhotos() {
            return mPhotos;
        }

        public void setmPhotos(List<String> mPhotos) {
            this.mPhotos = mPhotos;
        }

        public boolean isLastPoistion() {
            return lastPoistion;
        }

        public void setLastPoistion(boolean lastPoistion) {
            this.lastPoistion = lastPoistion;
        }

        public String getXzt_daan() {
            return xzt_daan;
        }

        public void setXzt_daan(String xzt_daan) {
            this.xzt_daan = xzt_daan;
        }

        public String getPd_daan() {
            return pd_daan;
        }

        public void setPd_daan(String pd_daan) {
            this.pd_daan = pd_daan;
        }

        /**
         * Returns null before setSpanned is called or after the object is deserialized, because
         * the field is transient.
         */
        public Spanned getSpanned() {
            return mSpanned;
        }

        public void setSpanned(Spanned mSpanned) {
            this.mSpanned = mSpanned;
        }

        public int getTimu_id() {
            return timu_id;
        }

        public void setTimu_id(int timu_id) {
            this.timu_id = timu_id;
        }

        public int getTixin_id() {
            return tixin_id;
        }

        public void setTixin_id(int tixin_id) {
            this.tixin_id = tixin_id;
        }

        public String getTixin() {
            return tixin;
        }

        public void setTixin(String tixin) {
            this.tixin = tixin;
        }

        public String getTixinmin() {
            return tixinmin;
        }

        public void setTixinmin(String tixinmin) {
            this.tixinmin = tixinmin;
        }

        public int getLandu_id() {
            return landu_id;
        }

        public void setLandu_id(int landu_id) {
            this.landu_id = landu_id;
        }

        public String getLandu_name() {
            return landu_name;
        }

        public void setLandu_name(String landu_name) {
            this.landu_name = landu_name;
        }

        public int getZjid() {
            return zjid;
        }

        public void setZjid(int zjid) {
            this.zjid = zjid;
        }

        public String getZsd_name() {
            return zsd_name;
        }

        public void setZsd_name(String zsd_name) {
            this.zsd_name = zsd_name;
        }

        public String getTmhtm() {
            return tmhtm;
        }

        public void setTmhtm(String tmhtm) {
            this.tmhtm = tmhtm;
        }

        public String getDahtm() {
            return dahtm;
        }

        public void setDahtm(String dahtm) {
            this.dahtm = dahtm;
        }

        public String getJxhtm() {
            return jxhtm;
        }

        public void setJxhtm(String jxhtm) {
            this.jxhtm = jxhtm;
        }

        public String getTiankong_kongsu() {
            return tiankong_kongsu;
        }

        public void setTiankong_kongsu(String tiankong_kongsu) {
            this.tiankong_kongsu = tiankong_kongsu;
        }

        public String getJiansuo_wenben() {
            return jiansuo_wenben;
        }

        public void setJiansuo_wenben(String jiansuo_wenben) {
            this.jiansuo_wenben = jiansuo_wenben;
        }
    }
}
