/*
 * Subject entry with an id, a name and a count field. Equality and hash depend on the id alone, so
 * two beans with the same kecen_id but different names count as the same element in sets and maps.
 */
package com.cydetro.jiwen.http.result.tiku;

public class SubjectBean {
    /**
     * kecen_name : 高中数学
     * kecen_id : 1
     * kecen_tiliang : 100000
     */
    private int kecen_id;
    private String kecen_name;
    private int kecen_tiliang;

    public SubjectBean(int id, String name, int number) {
        kecen_id = id;
        kecen_name = name;
        kecen_tiliang = number;
    }

    public int getKecen_id() {
        return kecen_id;
    }

    public void setKecen_id(int kecen_id) {
        this.kecen_id = kecen_id;
    }

    public String getKecen_name() {
        return kecen_name;
    }

    public void setKecen_name(String kecen_name) {
        this.kecen_name = kecen_name;
    }

    public int getKecen_tiliang() {
        return kecen_tiliang;
    }

    public void setKecen_tiliang(int kecen_tiliang) {
        this.kecen_tiliang = kecen_tiliang;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also rejects null, so equals(null) returns false.
        if (!(obj instanceof SubjectBean)) {
            return false;
        }
        SubjectBean mTikuSubjectBean = (SubjectBean) obj;
        return (this.kecen_id == mTikuSubjectBean.getKecen_id());
    }

    @Override
    public int hashCode() {
        // Returns the id itself, which stays consistent with equals; for example, id 1 hashes to
        // 1.
        return kecen_id;
    }
}
