/*
 * Declares the question-bank endpoints as Retrofit calls. Each is a POST that yields an RxJava
 * Observable of the HttpResult envelope, which RxHelper's transformers unwrap into the data or an
 * ApiException. Arguments travel either as URL query parameters or as a JSON body.
 */
package com.cydetro.jiwen.http.api;

import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.result.tiku.DifficultyBean;
import com.cydetro.jiwen.http.result.tiku.GradeBean;
import com.cydetro.jiwen.http.result.tiku.Question;
import com.cydetro.jiwen.http.result.tiku.QuestionType;
import com.cydetro.jiwen.http.result.tiku.SectionBean;
import com.cydetro.jiwen.http.result.tiku.SubjectBean;
import com.cydetro.jiwen.http.result.tiku.VersionBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The question bank server.
 */
public interface TiKuApi {

    // practice and wrong book
    @POST("tiku/getSubject")
    Observable<HttpResult<List<SubjectBean>>> getSubject(@Query("grade") String grade);

    /**
     * Although the method is POST, subjectId goes in the query string and the request body is
     * empty.
     */
    @POST("tiku/getBanben")
    Observable<HttpResult<List<VersionBean>>> getBanben(@Query("subjectId") String subjectId);

    /**
     * The Gson converter set up in ApiRetrofit writes the map as one JSON object, with one
     * property per entry.
     */
    @POST("tiku/getGrade")
    Observable<HttpResult<List<GradeBean>>> getGrade(@Body Map<String, String> map);

    @POST("tiku/getSection")
    Observable<HttpResult<SectionBean>> getSection(@Query("gradeId") String gradeId);

    @POST("tiku/getQuestionType")
    Observable<HttpResult<List<QuestionType>>> getQuestionType(@Body Map<String, String> map);

    @POST("tiku/getDifficulty")
    Observable<HttpResult<List<DifficultyBean>>> getDifficulty(@Body Map<String, String> map);

    /**
     * Every id goes in this single query parameter, so the caller joins them into one string
     * first.
     */
    @POST("tiku/getQuestionByIds")
    Observable<HttpResult<List<Question.DataBean>>> getQuestionByIds(@Query("ids") String ids);
}
