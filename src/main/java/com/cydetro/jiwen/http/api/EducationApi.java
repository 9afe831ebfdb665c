/*
 * Declares the requests to the education server as Retrofit POSTs whose paths resolve against the
 * base URL, since none starts with a slash. Each returns an Observable of the HttpResult envelope;
 * Retrofit sends nothing until it is subscribed and sends again for each new subscription. The
 * five calls before the main-tabs section carry no token header, and when a token argument is null
 * Retrofit leaves that header out. Two token calls, getReadGradeList and getEvaluationTagList,
 * post no map. A Void payload means the call returns no data beyond the envelope.
 */
package com.cydetro.jiwen.http.api;

import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.result.AliAuthSignResult;
import com.cydetro.jiwen.http.result.AliPayBindInfo;
import com.cydetro.jiwen.http.result.AliPayBindStatus;
import com.cydetro.jiwen.http.result.AliPayResult;
import com.cydetro.jiwen.http.result.ApplyTeacherResult;
import com.cydetro.jiwen.http.result.CollectTeacherListResult;
import com.cydetro.jiwen.http.result.CouponListResult;
import com.cydetro.jiwen.http.result.DiscreditListResult;
import com.cydetro.jiwen.http.result.EvaluateListResult;
import com.cydetro.jiwen.http.result.EvaluateTagListResult;
import com.cydetro.jiwen.http.result.FinanceResult;
import com.cydetro.jiwen.http.result.GroupInfoResult;
import com.cydetro.jiwen.http.result.HomePageResult;
import com.cydetro.jiwen.http.result.InviteOrderResult;
import com.cydetro.jiwen.http.result.InvitedListResult;
import com.cydetro.jiwen.http.result.LoginResult;
import com.cydetro.jiwen.http.result.NotifyMessageResult;
import com.cydetro.jiwen.http.result.OrderAllResult;
import com.cydetro.jiwen.http.result.OrderResult;
import com.cydetro.jiwen.http.result.PayInfo;
import com.cydetro.jiwen.http.result.ReadGradeListResult;
import com.cydetro.jiwen.http.result.RelieveDiscreditResult;
import com.cydetro.jiwen.http.result.SaveOrderResult;
import com.cydetro.jiwen.http.result.SmsResult;
import com.cydetro.jiwen.http.result.StudentInfoResult;
import com.cydetro.jiwen.http.result.TeacherInfoResult;
import com.cydetro.jiwen.http.result.WXPayResult;
import com.cydetro.jiwen.http.result.wrongbook.ErrorListBean;
import com.cydetro.jiwen.http.result.wrongbook.StartPracticeBean;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The education server. Each call posts its map as JSON (null values are left out); the token goes
 * in the "token" header.
 */
public interface EducationApi {

    // start
    @POST("edu/androidFirstOpen")
    Observable<HttpResult<Void>> androidFirstOpen(@Body Map<String, String> map);

    // account
    @POST("edu/studentLogin")
    Observable<HttpResult<LoginResult>> studentLogin(@Body Map<String, String> map);

    /**
     * RegisterActivity.sendCode posts two keys: method, set to Constant.REGISTER_CODE_METHOD, and
     * phone.
     */
    @POST("edu/sendMsg")
    Observable<HttpResult<SmsResult>> sendMsg(@Body Map<String, String> map);

    /**
     * Sent without a token header, as are the other account calls around it.
     */
    @POST("edu/resetPassword")
    Observable<HttpResult<Void>> resetPassword(@Body Map<String, String> map);

    /**
     * RegisterActivity.register posts phone, password, nickname and verifyCode; the response
     * carries no payload.
     */
    @POST("edu/studentRegister")
    Observable<HttpResult<Void>> studentRegister(@Body Map<String, String> map);

    // main tabs
    @POST("edu/getHomePageInfo")
    Observable<HttpResult<HomePageResult>> getHomePageInfo(@Header("token") String token, @Body Map<String, String> map);

    /**
     * Returns GroupInfoResult; no other call here shares that type.
     */
    @POST("edu/createGroupInfo")
    Observable<HttpResult<GroupInfoResult>> createGroupInfo(@Header("token") String token, @Body Map<String, String> map);

    /**
     * The response carries no profile, so reading it back needs a separate call such as
     * getStudentSelfInfo.
     */
    @POST("edu/updateStudentInfo")
    Observable<HttpResult<Void>> updateStudentInfo(@Header("token") String token, @Body Map<String, String> map);

    @POST("edu/getNotifyMessageList")
    Observable<HttpResult<NotifyMessageResult>> getNotifyMessageList(@Header("token") String token, @Body Map<String, String> map);

    /**
     * Posts with no body, which Retrofit sends as an empty request body; the token is the only
     * input.
     */
    @POST("edu/getReadGradeList")
    Observable<HttpResult<ReadGradeListResult>> getReadGradeList(@Header("token") String token);

    @POST("edu/getStudentSelfInfo")
    Observable<HttpResult<StudentInfoResult>> getStudentSelfInfo(@Header("token") String token, @Body Map<String, String> map);

    // ask and group classes
    @POST("edu/saveOrderInfo")
    Observable<HttpResult<SaveOrderResult>> saveOrderInfo(@Header("token") String token, @Body Map<String, String> map);

    @POST("edu/getInvitedStudentList")
    Observable<HttpResult<InvitedListResult>> getInvitedStudentList(@Header("token") String token, @Body Map<String, String> map);

    /**
     * Returns no payload; the invited list is read with getInvitedStudentList.
     */
    @POST("edu/inviteStudentJoinGroup")
    Observable<HttpResult<Void>> inviteStudentJoinGroup(@Header("token") String token, @Body Map<String, String> map);

    /**
     * No payload in the response, unlike saveOrderInfo, which returns SaveOrderResult.
     */
    @POST("edu/publishOrderInfo")
    Observable<HttpResult<Void>> publishOrderInfo(@Header("token") String token, @Body Map<String, String> map);

    /**
     * Posted under a different path from studentCancelOrder in the courses section, though both
     * return no payload.
     */
    @POST("edu/cancelClassOrder")
    Observable<HttpResult<Void>> cancelClassOrder(@Header("token") String token, @Body Map<String, String> map);

    /**
     * Returns the same StudentInfoResult type as getStudentSelfInfo.
     */
    @POST("edu/searchStudentByPhone")
    Observable<HttpResult<StudentInfoResult>> searchStudentByPhone(@Header("token") String token, @Body Map<String, String> map);

    /**
     * Returns InviteOrderResult, not the OrderResult of the course-list calls.
     */
    @POST("edu/getOrderDetailInfo")
    Observable<HttpResult<InviteOrderResult>> getOrderDetailInfo(@Header("token") String token, @Body Map<String, String> map);

    @POST("edu/updateGroupMemberStatus")
    Observable<HttpResult<Void>> updateGroupMemberStatus(@Header("token") String token, @Body Map<String, String> map);

    /**
     * Returns ApplyTeacherResult; acceptTeacher below returns no payload.
     */
    @POST("edu/getApplyTeacherList")
    Observable<HttpResult<ApplyTeacherResult>> getApplyTeacherList(@Header("token") String token, @Body Map<String, String> map);

    @POST("edu/acceptTeacher")
    Observable<HttpResult<Void>> acceptTeacher(@Header("token") String token, @Body Map<String, String> map);

    // courses and teachers
    @POST("edu/getOriginalOrder")
    Observable<HttpResult<OrderResult>> getOriginalOrder(@Header("token") String token, @Body Map<String, String> map);

    /**
     * Shares OrderResult with getOriginalOrder, while getCompletedOrderList returns
     * OrderAllResult.
     */
    @POST("edu/getWaitingOrderList")
    Observable<HttpResult<OrderResult>> getWaitingOrderList(@Header("token") String token, @Body Map<String, String> map);

    @POST("edu/getCompletedOrderList")
    Observable<HttpResult<OrderAllResult>> getCompletedOrderList(@Header("token") String token, @Body Map<String, String> map);

    @POST("edu/studentCancelOrder")
    Observable<HttpResult<Void>> studentCancelOrder(@Header("token") String token, @Body Map<String, String> map);

    @POST("edu/studentJoinClass")
    Observable<HttpResult<Void>> studentJoinClass(@Header("token") String token, @Body Map<String, String> map);

    @POST("edu/saveAppealInfo")
    Observable<HttpResult<Void>> saveAppealInfo(@Header("token") String token, @Body Map<String, String> map);

    /**
     * Returns TeacherInfoResult; collecting and evaluation lists are separate calls below.
     */
    @POST("edu/getTeacherDetailInfo")
    Observable<HttpResult<TeacherInfoResult>> getTeacherDetailInfo(@Header("token") String token, @Body Map<String, String> map);

    /**
     * collectTeacher and cancelCollectTeacher post to separate paths, and both return no payload.
     */
    @POST("edu/collectTeacher")
    Observable<HttpResult<Void>> collectTeacher(@Header("token") String token, @Body Map<String, String> map);

    @POST("edu/cancelCollectTeacher")
    Observable<HttpResult<Void>> cancelCollectTeacher(@Header("token") String token, @Body Map<String, String> map);

    /**
     * Shares EvaluateListResult with getStudentEvaluationList.
     */
    @POST("edu/getTeacherEvaluationList")
    Observable<HttpResult<EvaluateListResult>> getTeacherEvaluationList(@Header("token") String token, @Body Map<String, String> map);

    // wallet and payments
    @POST("edu/getOrderPayInfo")
    Observable<HttpResult<PayInfo>> getOrderPayInfo(@Header("token") String token, @Body Map<String, String> map);

    /**
     * Balance payment returns no payload, while the WeChat and AliPay calls below return
     * WXPayResult and AliPayResult.
     */
    @POST("edu/studentPayWithBalance")
    Observable<HttpResult<Void>> studentPayWithBalance(@Header("token") String token, @Body Map<String, String> map);

    @POST("edu/studentPayWithWeChat")
    Observable<HttpResult<WXPayResult>> studentPayWithWeChat(@Header("token") String token, @Body Map<String, String> map);

    @POST("edu/studentPayWithAliPay")
    Observable<HttpResult<AliPayResult>> studentPayWithAliPay(@Header("token") String token, @Body Map<String, String> map);

    /**
     * Returns the same RelieveDiscreditResult type as studentRelieveDiscredit.
     */
    @POST("edu/studentRecharge")
    Observable<HttpResult<RelieveDiscreditResult>> studentRecharge(@Header("token") String token, @Body Map<String, String> map);

    @POST("edu/studentRelieveDiscredit")
    Observable<HttpResult<RelieveDiscreditResult>> studentRelieveDiscredit(@Header("token") String token, @Body Map<String, String> map);

    @POST("edu/getFinanceChangeLog")
    Observable<HttpResult<FinanceResult>> getFinanceChangeLog(@Header("token") String token, @Body Map<String, String> map);

    /**
     * Returns DiscreditListResult; studentRelieveDiscredit above is a separate call.
     */
    @POST("edu/getDiscreditList")
    Observable<HttpResult<DiscreditListResult>> getDiscreditList(@Header("token") String token, @Body Map<String, String> map);

    @POST("edu/getCouponList")
    Observable<HttpResult<CouponListResult>> getCouponList(@Header("token") String token, @Body Map<String, String> map);

    /**
     * Void response, like updateStudentInfo in the main-tabs section.
     */
    @POST("edu/updateStudentIDNumber")
    Observable<HttpResult<Void>> updateStudentIDNumber(@Header("token") String token, @Body Map<String, String> map);

    /**
     * getAliPayBindStatus, updateAliPayBindInfo and getAliPaySign each return a type of their own.
     */
    @POST("edu/getAliPayBindStatus")
    Observable<HttpResult<AliPayBindStatus>> getAliPayBindStatus(@Header("token") String token, @Body Map<String, String> map);

    @POST("edu/updateAliPayBindInfo")
    Observable<HttpResult<AliPayBindInfo>> updateAliPayBindInfo(@Header("token") String token, @Body Map<String, String> map);

    @POST("edu/getAliPaySign")
    Observable<HttpResult<AliAuthSignResult>> getAliPaySign(@Header("token") String token, @Body Map<String, String> map);

    @POST("edu/userWithdraw")
    Observable<HttpResult<Void>> userWithdraw(@Header("token") String token, @Body Map<String, String> map);

    // profile and settings
    @POST("edu/getCollectedTeacherList")
    Observable<HttpResult<CollectTeacherListResult>> getCollectedTeacherList(@Header("token") String token, @Body Map<String, String> map);

    @POST("edu/getStudentEvaluationList")
    Observable<HttpResult<EvaluateListResult>> getStudentEvaluationList(@Header("token") String token, @Body Map<String, String> map);

    /**
     * Posts no map; the token is its only argument.
     */
    @POST("edu/getEvaluationTagList")
    Observable<HttpResult<EvaluateTagListResult>> getEvaluationTagList(@Header("token") String token);

    @POST("edu/saveCustomerEvaluation")
    Observable<HttpResult<Void>> saveCustomerEvaluation(@Header("token") String token, @Body Map<String, String> map);

    @POST("edu/saveUserFeedBackInfo")
    Observable<HttpResult<Void>> saveUserFeedBackInfo(@Header("token") String token, @Body Map<String, String> map);

    // practice and wrong book
    @POST("edu/getStudentWrongHomeworkList")
    Observable<HttpResult<ErrorListBean>> getStudentWrongHomeworkList(@Header("token") String token, @Body Map<String, String> map);

    /**
     * Returns StartPracticeBean from the wrongbook result package, just as
     * getStudentWrongHomeworkList returns ErrorListBean from it.
     */
    @POST("edu/studentStartHomeworkPractice")
    Observable<HttpResult<StartPracticeBean>> studentStartHomeworkPractice(@Header("token") String token, @Body Map<String, String> map);
}
