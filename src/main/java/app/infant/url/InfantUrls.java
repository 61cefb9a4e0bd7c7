package app.infant.url;

/**
 * 幼教接口地址
 */
public class InfantUrls {
    /*************************** host *****************************************************/
    //幼教接口地址
    public static final String infantApiHost = "https://infant-api.example";

    //paths接口地址
    public static final String pathsApiHost = "https://paths-api.example";

    /*************************** host *****************************************************/

    /****************************老师相关************************************************************************************************************/
    /***
     * 老师详情
     */
    public static final String teacherDetailUrl = infantApiHost + "/infant/teacher/getTeacherDetail";

    /****************************老师相关************************************************************************************************************/


    /****************************动态相关************************************************************************************************************/
    /***
     * 删除动态
     */
    public static final String deleteDynamicUrl = infantApiHost + "/infant/dynamic/delDynamic";

    /*************************** 动态相关 *****************************************************/


    /*************************** 评论相关 *****************************************************/

    /***
     * 添加评论
     */
    public static final String saveCommentUrl = pathsApiHost + "/ac/infant/comment/saveInfantComment";
    /***
     * 添加评论消息
     */
    public static final String addCommentMessageUrl = infantApiHost + "/infant/message/addCommentMessage";
    /***
     * 删除评论
     */
    public static final String deleteCommentUrl = pathsApiHost + "/ac/infant/comment/deleteInfantComment";
    /***
     * 获取评论列表
     */
    public static final String getCommentsUrl = pathsApiHost + "/ac/infant/comment/getInfantsComments";
    /***
     * 获取点赞列表
     */
    public static final String getLikeUrl = pathsApiHost + "/ac/infant/like/getLike";

    /*************************** 评论相关 *****************************************************/

}
