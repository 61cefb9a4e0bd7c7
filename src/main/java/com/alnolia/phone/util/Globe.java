/*
 * Gathers the app's shared constants in one interface. It holds four base addresses, endpoint URLs
 * formed by appending a path to one of those bases, short identifier strings, and a few int codes
 * and sizes. Nothing here runs: other code reads the fields as Globe.NAME, or by simple name
 * inside a class that implements Globe. Every field is a compile-time constant, so javac copies
 * its value into each class that uses it, and an edit here takes effect only in classes recompiled
 * afterwards. Endpoints join a base by constant concatenation, so editing a base changes every
 * endpoint built on it.
 */
package com.alnolia.phone.util;

/**
 * Interface fields are implicitly public, static and final, so the explicit modifiers on each line
 * change nothing. A class that implements Globe inherits every name, and any field of its own with
 * the same name hides the one declared here.
 */
public interface Globe {
	/**
	 * These are identifier strings, not URLs. Only their text matters, so changing a value breaks
	 * any lookup made under the old text even though the constant's name stays the same.
	 */
	public static final String SAVE_MV_SHOW_GUIDE = "mv_guide";
	public static final String SAVE_MOBILE_PLAY = "is_mobile_play";
	/**
	 * This string differs from SAVE_MOBILE_PLAY only in its prefix text. The two are separate
	 * values, and code matching one will not match the other.
	 */
	public static final String BROADCAST_MOBILE_PLAY = "broadcast_mobile_play";
	/**
	 * Each base holds a scheme and host with no trailing slash, and every path joined to it starts
	 * with a slash, so each join has exactly one slash. A trailing slash added here would double
	 * the slash in every endpoint built on this base.
	 */
	public static final String URL_SVIDEO = "https://video-api.example";
	/**
	 * Every endpoint in this interface that is built on URL_PATHS starts its path with /ac/.
	 */
	public static final String URL_PATHS = "https://stats-api.example";
	/**
	 * Most endpoints use this base. Their paths mostly start with /infant/, but /user/,
	 * /userloginlog/ and /videotemplate/ paths also use this host.
	 */
	public static final String URL_INFANT = "https://app-api.example";
	/**
	 * Six endpoints use this base: phone, map, orgIdDetail, and three at or under /clock/details.
	 * YSTK and YHXY spell out the same host as full literals instead of referring to this field.
	 */
	public static final String URL_INFANT_ONE = "https://app-web.example";
	public static final String POST_USERLOGIN_LOG = URL_INFANT + "/userloginlog/add/log";
	public static final String POST_INFANT_QUERY_CLASS_BABY = URL_INFANT + "/infant/teacher/getClasses";
	public static final String POST_INFANT_CHANGE_BABY_CLASS = URL_INFANT + "/infant/baby/changeClass";
	public static final String POST_INFANT_REMOVE_USER_FROM_BABY = URL_INFANT + "/infant/user/removeUserFromBaby";
	public static final String POST_INFANT_UPDATE_BABY_INFO = URL_INFANT + "/infant/baby/updateBabyInfoByTeacher";
	public static final String POST_INFANT_UPDATE_TEACHER = URL_INFANT + "/infant/teacher/updateTeacher";
	public static final String POST_INFANT_UPDATE_USER_BABY_RELATION = URL_INFANT + "/infant/user/updateUserBabyRelation";
	public static final String POST_INFANT_UPLOAD_PIC = URL_INFANT + "/infant/fileOps/uploadPicForInfant";
	public static final String POST_CREATE_BABY = URL_INFANT + "/infant/album/save";
	public static final String POST_OVERCOURSE = URL_INFANT + "/infant/album/overCourse";
	public static final String POST_RECOVER_BABY_STUDY = URL_INFANT + "/infant/baby/recoverBabyStudy";
	public static final String POST_INFANT_ALBUM_SAVEEXIST = URL_INFANT + "/infant/album/saveExist";
	public static final String POST_INFANT_ADD_DYNAMICS = URL_INFANT + "/infant/dynamic/addMultiDynamics";
	public static final String POST_TEACHER_SETCOMMENT_POWER = URL_INFANT + "/infant/teacher/setCommentPower";
	/**
	 * These two device endpoints share the URL_INFANT host but sit under /user/device/, not
	 * /infant/.
	 */
	public static final String POST_BIND_DEVICE_INFO = URL_INFANT + "/user/device/getUserDeviceInfoLogin";
	public static final String POST_DELETE_DEVICE = URL_INFANT + "/user/device/delUserDevice";
	public static final String POST_BINDMOBILE = URL_INFANT + "/user/info/bindMobile";
	public static final String POST_CHANGE_CLASS_HEAD = URL_INFANT + "/infant/teacher/updateClassInfo";
	/**
	 * This group mixes /microDrama/, /user/movie/ and /user/movieSet/ paths on URL_SVIDEO. Each
	 * field is an independent string, so editing one path affects only that constant.
	 */
	public static final String POST_FIND_MV_INFO = URL_SVIDEO + "/microDrama/findMovies";
	public static final String POST_TEXT_CHECK = URL_SVIDEO + "/user/movie/textCheck";
	public static final String POST_SVAE_MOVIE_EDIT = URL_SVIDEO + "/user/movie/edit";
	public static final String POST_UPLOAD_MV_COVER = URL_SVIDEO + "/microDrama/uploadPicForMicroVision";
	public static final String POST_RELEASE_MV = URL_SVIDEO + "/user/movieSet/saveMicroInfo";
	public static final String POST_UPLOADMICROBEFORE = URL_SVIDEO + "/microDrama/uploadMicroBefore";
	public static final String POST_UPLOAD_MICROAFTER = URL_SVIDEO + "/microDrama/uploadMicroAfter";
	/**
	 * This is a URL_PATHS endpoint placed among URL_SVIDEO ones. The base it concatenates, not its
	 * place in the file, decides the host.
	 */
	public static final String POST_MV_PLAY_RECORD_V2 = URL_PATHS + "/ac/userplay/savePlayRecord";
	public static final String POST_MINI_PROGRAM_URL = URL_INFANT + "/infant/wechat/miniProgramQrCodeUrl";

	/**
	 * A _V2 suffix in a name does not always appear in the path. ONE_KEY_LOGIN_V2 points at
	 * flashLoginForInfant, while the next two paths do contain V2 in their text.
	 */
	public static final String ONE_KEY_LOGIN_V2 = URL_INFANT + "/user/login/flashLoginForInfant";
	public static final String GET_WX_BIND_MOBILE_V2 = URL_INFANT + "/user/login/mobileV2ForInfant";
	public static final String POST_CHECK_PHONE_BIND_WX_V2 = URL_INFANT + "/user/info/checkBindMobileV2";
	public static final String LOGIN_PHONE_SMS = URL_INFANT + "/user/login/mobileForInfant";
	public static final String LOGIN_SMS = URL_INFANT + "/user/login/sms";//短信登录
	/**
	 * Its path is bindMobile followed by Sms. It is a separate endpoint from POST_BINDMOBILE,
	 * which ends at bindMobile.
	 */
	public static final String GET_BIND_MOBILE_SMS = URL_INFANT + "/user/info/bindMobileSms";


	/**
	 * These endpoints share the /infant/bringUpDict/ segment. GET_CHILD_INSIDE_DATA,
	 * GET_CHILD_INSIDE_DATA_SHARE_TO_BABY, GET_CHILD_INSIDE_CLASSIFY and GET_SHARE_INSIDE_PARAS
	 * further down use it too, so renaming that segment means editing each of them.
	 */
	public static final String GET_RECOMMEND_SHARE_WECHAT = URL_INFANT + "/infant/bringUpDict/getShareRecordShareWechatParam";
	public static final String GET_CHILD_INSIDE_VIDEO_LIST = URL_INFANT + "/infant/bringUpDict/getTopicVideoList";
	public static final String GET_RECOMMEND_BROWSE_STATISTICS = URL_INFANT + "/infant/bringUpDict/getBrowseStatistics";
	public static final String GET_RECOMMEND_VIDEO_BY_ID = URL_INFANT + "/infant/bringUpDict/getShareRecordVideoById";
	public static final String GET_RECOMMEND_DETAILS = URL_INFANT + "/infant/bringUpDict/getShareRecordById";
	public static final String GET_RECOMMEND_DELETED_RECORD = URL_INFANT + "/infant/bringUpDict/deleteShareRecord";
	public static final String GET_CHILD_INSIDE_VIDEO_LIST_BY_ID = URL_INFANT + "/infant/bringUpDict/getTopicVideoById";
	public static final String GET_RECOMMEND_SHARE_RECORD_LIST = URL_INFANT + "/infant/bringUpDict/getShareRecordList";
	/**
	 * Go by the path text, not the name: this constant addresses updateShareRecord.
	 */
	public static final String GET_RECOMMEND_SHARE_RECORD = URL_INFANT + "/infant/bringUpDict/updateShareRecord";
	/**
	 * This pair shares /infant/album/aiScanRecord/. One path ends in updateLastScanTime and the
	 * other in getLastScanTime.
	 */
	public static final String GET_SAVE_LAST_SCAN_TIME = URL_INFANT + "/infant/album/aiScanRecord/updateLastScanTime";
	public static final String GET_CLASS_LAST_SCAN_TIME = URL_INFANT + "/infant/album/aiScanRecord/getLastScanTime";
	/**
	 * These two paths sit directly under the URL_INFANT_ONE host, with no further segment.
	 */
	public static final String GET_SCHOOL_PHONE = URL_INFANT_ONE + "/phone";
	public static final String GET_SCHOOL_MAP = URL_INFANT_ONE + "/map";
	public static final String GET_SCHOOL_DETAIL = URL_INFANT_ONE + "/orgIdDetail/orgIdDetail";
	public static final String GET_MARK_ALL_MSG_READ = URL_INFANT + "/infant/message/updateAllReadStatus";
	public static final String URL_PATRIARCH_CLOCK = URL_INFANT + "/infant/clock/getPatriarchClocks";
	public static final String URL_CLASS_SORT = URL_INFANT + "/infant/teacher/class/sort";
	public static final String GET_GUEESS_YOU_LIKE = URL_SVIDEO + "/search/getGuessYouLikeList";
	public static final String GET_SEARCH_MV_V2 = URL_SVIDEO + "/search/searchMicrovision/v2";
	public static final String GET_SEARCH_USER_V2 = URL_SVIDEO + "/search/searchUser/v2";
	public static final String GET_MY_FOLLOW = URL_SVIDEO + "/author/getMyFollow";
	public static final String URL_GET_BABY_CLOCK_TASK = URL_INFANT + "/infant/clock/getBabyClockedTask";
	public static final String URL_GET_BABY_CLOCK_INFO = URL_INFANT + "/infant/clock/getTeacherClocks";
	/**
	 * GET_CLOCK_LIST, URL_GET_CLOCK_DETAILS and GET_CLOCK_DETAILS each build their own string from
	 * URL_INFANT_ONE. The first and last add one segment after /clock/details but never refer to
	 * URL_GET_CLOCK_DETAILS, so editing that field leaves them unchanged.
	 */
	public static final String GET_CLOCK_LIST = URL_INFANT_ONE + "/clock/details/clockList";
	public static final String URL_UPDATE_DYNAMIC_TASK = URL_INFANT + "/infant/dynamic/updateDynamic";
	public static final String URL_CHILD_ADD_DYNAMIC = URL_INFANT + "/infant/dynamic/addDynamic";
	public static final String URL_OVER_CLOCK_TASK = URL_INFANT + "/infant/clock/overClockTask";
	public static final String URL_GET_CLOCK_DETAILS = URL_INFANT_ONE + "/clock/details";
	public static final String POST_COMMENT_ONE_LIST = URL_SVIDEO + "/microvision/comment/commentList";
	public static final String GET_HOT_ACT = URL_SVIDEO + "/activity/list";
	public static final String GET_SHARE_PARAS = URL_SVIDEO + "/microvision/getShareParas";
	public static final String GET_CLOCK_DETAILS = URL_INFANT_ONE + "/clock/details/listDetail";
	/**
	 * These three attendance read paths share /infant/attendance/. GET_ATTENDANCE_EDIT and
	 * GET_ATTENDANCE_ADD further down use the same segment.
	 */
	public static final String GET_ATTENDANCE_MONTHLOG = URL_INFANT + "/infant/attendance/monthLog";
	public static final String GET_ATTENDANCE_DAY_LOG = URL_INFANT + "/infant/attendance/dayLog";
	public static final String GET_ATTENDANCE_LOG = URL_INFANT + "/infant/attendance/attendanceLog";
	public static final String GET_UP_USER_GOODS_LIST = URL_SVIDEO + "/microvision/goods/getGoodsListForPerson";
	public static final String POST_ADD_ONE_COMMENT = URL_SVIDEO + "/microvision/comment/addComment";
	public static final String GET_PLAY_GOODS_INFO = URL_SVIDEO + "/microvision/goods/getGoodsSaleInfo";
	public static final String POST_SAVE_GOODS_CLICK_RECORD = URL_SVIDEO + "/microvision/goods/saveGoodsClickRecord";
	/**
	 * All three OSS constants sit under /infant/oss/ and differ only in their last segment.
	 */
	public static final String GET_OSS_TOKEN_AND_PATH = URL_INFANT + "/infant/oss/getOssTokenAndPath";
	public static final String URL_CHILD_OSS = URL_INFANT + "/infant/oss/getOssToken";
	public static final String URL_CHILD_FILE_UPLOAD = URL_INFANT + "/infant/oss/getOssFileUploadPath";
	public static final String POST_ADD_TWO_COMMENT = URL_SVIDEO + "/microvision/comment/addCommentReply";
	public static final String GET_USER_MOVIE_LIST = URL_SVIDEO + "/user/movie/list";
	public static final String GET_MV_EDIT_EPSIDE = URL_SVIDEO + "/user/movieSet/list";
	/**
	 * Across the add, list and like constants, ONE pairs with comment paths and TWO with
	 * commentReply paths. For example, POST_ONE_LIKE ends in addCommentLike and POST_TWO_LIKE ends
	 * in addCommentReplyLike.
	 */
	public static final String POST_ONE_LIKE = URL_SVIDEO + "/microvision/comment/addCommentLike";
	public static final String POST_TWO_LIKE = URL_SVIDEO + "/microvision/comment/addCommentReplyLike";
	public static final String POST_COMMENT_TWO_LIST = URL_SVIDEO + "/microvision/comment/commentReplyList";
	public static final String POST_REPORT_COMMENT = URL_SVIDEO + "/microvision/comment/report";
	public static final String POST_REMOVE_COMMENT = URL_SVIDEO + "/microvision/comment/remove";
	public static final String GET_CAN_ADD_SUBSET = URL_SVIDEO + "/user/movieSet/activityRestriction";
	/**
	 * POST_DELETE_VIDEO, GET_DELETE_VIDEO and POST_DETELE_MV are three distinct /microDrama/
	 * delete paths: deleteVideoByVideoId, deleteByMicroId and deleteMicro.
	 */
	public static final String POST_DELETE_VIDEO = URL_SVIDEO + "/microDrama/deleteVideoByVideoId";
	public static final String GET_DELETE_VIDEO = URL_SVIDEO + "/microDrama/deleteByMicroId";
	public static final String GET_LOGIN_USER_INFO = URL_INFANT + "/infant/user/getUser";
	public static final String GET_INFANT_USER_TYPE = URL_INFANT + "/infant/user/type";
	public static final String GET_INFANT_UPDATE_READ_STATUS = URL_INFANT + "/infant/message/updateReadStatusById";
	public static final String POST_GETUPLOADAUTHOR = URL_SVIDEO + "/microDrama/getUploadAuthor";
	/**
	 * The segment /base/provice_city/ is sent exactly as written. GET_LOCATION_AREA shares it, so
	 * changing that segment means editing all three constants.
	 */
	public static final String POST_GETPROVINCE_LIST = URL_SVIDEO + "/base/provice_city/getProvinceLst";
	public static final String POST_GETCITY_LIST = URL_SVIDEO + "/base/provice_city/getCityLstByPid";
	public static final String POST_DETELE_MV = URL_SVIDEO + "/microDrama/deleteMicro";
	public static final String GET_MV_SQUARE = URL_SVIDEO + "/microvision/getMicrovisionListForSquare";
	public static final String GET_MV_INFO_PRODUCTID = URL_SVIDEO + "/microvision/getProductInfoByProductId";
	public static final String GET_SEARCH_CITY_KEY = URL_SVIDEO + "/location/searchByKeywords";
	public static final String GET_HOT_LOCATION = URL_SVIDEO + "/location/hotCity";
	public static final String POST_LOCATION_CONVERT = URL_SVIDEO + "/location/convert";
	public static final String GET_GET_LAST_PLAY_RECORD = URL_SVIDEO + "/microvision/getLastPlayRecord";
	public static final String GET_AUTHORINFO = URL_SVIDEO + "/author/getAuthorInfo";
	public static final String GET_AUTHORINFOBYPRODUCTID = URL_SVIDEO + "/author/getAuthorInfoByProductId";
	public static final String GET_EPISODE_INFO = URL_SVIDEO + "/microvision/getSetListByProductId";
	public static final String GET_AUTHOR_SEARCH_USER = URL_SVIDEO + "/author/searchUser";
	public static final String POST_UPDATE_SHARE_COUNT_V2 = URL_PATHS + "/ac/usershare/updateShareCount";
	/**
	 * The 10 in getCommentTop10 is fixed path text with no link to LIMIT. Changing LIMIT does not
	 * change this URL.
	 */
	public static final String GET_DYNAMIC_GETCOMMENT_TOP = URL_INFANT + "/infant/dynamic/getCommentTop10";
	public static final String GET_LOCKCOMMENT = URL_INFANT + "/infant/dynamic/lockComment";
	/**
	 * doLike and cancelLike share /ac/infant/like/. POST_DO_LIKE_V2 further down ends in doLike
	 * too but uses /ac/userlike/, a different path.
	 */
	public static final String POST_DYNAMIC_DOLIKE = URL_PATHS + "/ac/infant/like/doLike";
	public static final String POST_DYNAMIC_CANCEL_LIKE = URL_PATHS + "/ac/infant/like/cancelLike";
	public static final String POST_CHECK_FOLLOW_STATUS = URL_SVIDEO + "/author/getFollowStatus";
	public static final String POST_FOLLOW = URL_SVIDEO + "/author/follow";
	public static final String POST_CANCLE_FOLLOW = URL_SVIDEO + "/author/cancleFollow";
	public static final String GET_GETDYNAMIC_DETAIL = URL_INFANT + "/infant/dynamic/getDynamicDetail";
	public static final String GET_GETAUTHORBEHAVIOR = URL_PATHS + "/ac/userplay/getAuthorBehavior";
	public static final String GET_GETBEHAVIORSTATSLIST = URL_PATHS + "/ac/userplay/getBehaviorStatsList";
	public static final String GET_INFANT_INDENTITYS = URL_INFANT + "/infant/user/getIdentitys";
	public static final String GET_INFANT_BABY_EXIST_BABY = URL_INFANT + "/infant/baby/getExistBaby";
	public static final String POST_SAVEINFANTPLAY = URL_PATHS + "/ac/infant/play/saveInfantPlay";
	public static final String GET_CLASS_SAVE_SHARE = URL_PATHS + "/ac/infant/share/saveShare";
	public static final String GET_BABYS_CLASS_ID = URL_INFANT + "/infant/baby/getBabysByClassId";
	public static final String GET_BABY_GETPATRIARCHS = URL_INFANT + "/infant/user/getPatriarchs";
	public static final String GET_GETWATERMARKURL = URL_INFANT + "/infant/teacher/getWaterMarkUrl";
	public static final String GET_LOGIN_USER_AND_BABY_INFO = URL_INFANT + "/infant/user/getLoginUserInfo";
	public static final String GET_LESSON_STATUS = URL_INFANT + "/infant/prepare/catalog/prepareConfig";
	public static final String GET_ALL_CATEGORYS = URL_INFANT + "/infant/prepare/catalog/menu";
	public static final String GET_SUBJECT_LIST = URL_INFANT + "/infant/prepare/catalog/subjectList";
	public static final String GET_CATEGORY_LIST = URL_INFANT + "/infant/prepare/catalog/categoryList";
	public static final String SEARCH_BY_MENU = URL_INFANT + "/infant/prepare/file/searchByMenu";
	/**
	 * This path differs from GET_BABYS_CLASS_ID only by "All": getAllBabysByClassId versus
	 * getBabysByClassId.
	 */
	public static final String GET_HIDE_BABY_LIST = URL_INFANT + "/infant/baby/getAllBabysByClassId";
	public static final String GET_NOTICE_UNREAD = URL_INFANT + "/infant/message/list/unread";
	public static final String GET_ADD_FAVORITE = URL_INFANT + "/infant/prepare/addFavorite";
	public static final String GET_CANCEL_FAVORITE = URL_INFANT + "/infant/prepare/cancelFavorite";
	public static final String GET_FAVORITE_LIST = URL_INFANT + "/infant/prepare/favoriteList";
	public static final String GET_FAVORITE_LIST_DETAILES = URL_INFANT + "/infant/prepare/favoriteFileDetail";
	public static final String GET_PREPARE_LESSONS_DETAIL = URL_INFANT + "/infant/prepare/file/getFileDetail";
	public static final String GET_PREPARE_LESSONS_SEARCH_KEY = URL_INFANT + "/infant/prepare/file/searchByKeywords";
	public static final String GET_LOCATION_AREA = URL_SVIDEO + "/base/provice_city/getDistrictListByCityId";
	public static final String POST_DO_LIKE_V2 = URL_PATHS + "/ac/userlike/doLike";
	public static final String GET_INFANT_CHECK_NEW_MESSAGE = URL_INFANT + "/infant/message/checkNewMessages";
	public static final String GET_INFANT_INVITATION_PARENT_SHARE = URL_INFANT + "/infant/dynamic/getInviteParamApp";
	public static final String GET_INFANT_CREATE_INVITE_CODE = URL_INFANT + "/infant/user/createInviteCode";
	public static final String GET_PRAISE_INTEGRAL = URL_INFANT + "/infant/integralLog/praiseIntegral";
	/**
	 * CHECK_UPDATE_APP and GET_APP_CONFIG share /infant/app/upgradeSetting/ and differ only in
	 * their last segment.
	 */
	public static final String CHECK_UPDATE_APP = URL_INFANT + "/infant/app/upgradeSetting/getSetting";
	public static final String GET_APP_CONFIG = URL_INFANT + "/infant/app/upgradeSetting/getClientSwitch";
	public static final String GET_CLASS_NOTICE_WECHAT_PARAM = URL_INFANT + "/infant/dynamic/getDynamicDetailWechatParam";
	public static final String GET_NOTICE_READ_INFO = URL_INFANT + "/infant/dynamic/getNoticeReadInfo";
	public static final String GET_INFANT_PARENT_GETPERMISSIONS = URL_INFANT + "/infant/user/getPermissions";
	public static final String GET_CLASS_PRAISE_AMOUNT = URL_INFANT + "/infant/integralLog/classPraiseAmount";
	public static final String GET_CLASS_APPRECIATE_RECORD = URL_INFANT + "/infant/integralLog/exchangeLog";
	public static final String GET_TEAHCER_CONSTANTS = URL_INFANT + "/infant/teacher/constants";
	public static final String GET_CHECK_IS_TEACHER = URL_INFANT + "/infant/user/getUsertypeByMobile";
	/**
	 * This is one of three read-status endpoints under /infant/message/, along with
	 * GET_INFANT_UPDATE_READ_STATUS and GET_MARK_ALL_MSG_READ. Each has its own path.
	 */
	public static final String GET_INFANT_ONR_TYPE_MSG_READ = URL_INFANT + "/infant/message/updateReadStatusByToUserIdAndTypes";
	public static final String GET_INFANT_MESSAGE_LIST = URL_INFANT + "/infant/message/pushMessageList";
	public static final String GET_INFANT_MSG_DETAIL = URL_INFANT + "/infant/message/detail";
	public static final String GET_INFANT_PEHELP_BABY_ALBUM_LIST = URL_INFANT + "/infant/teacherTips/getBabyAlbumList";
	public static final String GET_INFANT_GET_SHAREDRECORD = URL_INFANT + "/infant/teacherTips/getSharedRecord";
	/**
	 * This month and day pair shares /infant/dynamic/, with getPhotoByMonth and getPhotoByDay as
	 * the last segments.
	 */
	public static final String GET_MONTH_CLOUD_ALBUM = URL_INFANT + "/infant/dynamic/getPhotoByMonth";
	public static final String GET_DAY_CLOUD_ALBUM = URL_INFANT + "/infant/dynamic/getPhotoByDay";
	public static final String GET_INFANT_SHARE_TEACHER_TIPS_SHARE_TO_BABY = URL_INFANT + "/infant/teacherTips/shareToBaby";
	public static final String GET_SCHOOL_SHARE_INFO = URL_INFANT + "/infant/org/shareParam";
	public static final String GET_ALBUM_DYNAMICS = URL_INFANT + "/infant/album/albumDynamics";
	public static final String GET_SCHOOL_INFO = URL_INFANT + "/infant/org/getInfo";
	public static final String SCHOOL_NOTICE_SMALL_PROGRAM = URL_INFANT + "/infant/message/push/share/param";
	public static final String GET_INFANT_GETMESSAGE_LIST = URL_INFANT + "/infant/message/getMessageList";
	public static final String GET_USER_DETAIL_EPISODE_LIST_V2 = URL_SVIDEO + "/microvision/getMicrovisionSetsForPerson/v2";
	public static final String GET_MESSAGE_DOLIKE = URL_INFANT + "/infant/message/addLikeMessage";
	/**
	 * The classAlbum constants share /infant/classAlbum/. Their albumDynamics path has the same
	 * last segment as GET_ALBUM_DYNAMICS, but that one sits under /infant/album/, so the two URLs
	 * differ.
	 */
	public static final String POST_UPDATE_CLASS_ALBUM = URL_INFANT + "/infant/classAlbum/update";
	public static final String POST_DELETE_CLASS_ALBUM = URL_INFANT + "/infant/classAlbum/delete";
	public static final String POST_CREATE_CLASS_ALBUM = URL_INFANT + "/infant/classAlbum/save";
	public static final String GET_CLASS_INFANT_STATS = URL_PATHS + "/ac/infant/stat/getInfantStats";
	public static final String GET_CLASS_ALBUM_DYNAMIC_LIST = URL_INFANT + "/infant/classAlbum/albumDynamics";
	public static final String GET_CLASS_ALBUM_LIST = URL_INFANT + "/infant/classAlbum/list";
	public static final String GET_INFANT_TEACHER_SEE_BABY_INFO = URL_INFANT + "/infant/baby/getBabyInfo";
	public static final String GET_CLASS_TAG = URL_SVIDEO + "/movies/type/list";
	public static final String GET_CHILD_INSIDE_DATA = URL_INFANT + "/infant/bringUpDict/getTopicList";
	public static final String GET_CHILD_INSIDE_DATA_SHARE_TO_BABY = URL_INFANT + "/infant/bringUpDict/shareToBaby";
	public static final String GET_CHILD_INSIDE_CLASSIFY = URL_INFANT + "/infant/bringUpDict/getNavList";
	public static final String GET_ACT_MVLIST = URL_SVIDEO + "/microvision/list/activity";
	public static final String GET_ATTENDANCE_EDIT = URL_INFANT + "/infant/attendance/edit";
	public static final String GET_ATTENDANCE_ADD = URL_INFANT + "/infant/attendance/add";
	public static final String GET_INFANT_TEACHTIPS_NAVLIST = URL_INFANT + "/infant/teachTips/navList";
	public static final String GET_INFANT_TEACHER_INFO = URL_INFANT + "/infant/teacher/getTeacherInfo";
	public static final String GET_WORK_TABLE = URL_INFANT + "/infant/teacher/workTable";
	public static final String GET_TEACHER_KINSFOLKS = URL_INFANT + "/infant/teacher/kinsfolks";
	/**
	 * This path is joined to URL_INFANT without the /infant/ segment, starting at /videotemplate/.
	 */
	public static final String GET_INFANT_AE_TEMPLATE_LIST = URL_INFANT + "/videotemplate/template/pagelist";
	public static final String GET_SEARCH_ACT_LIST = URL_SVIDEO + "/activity/searchByName";
	/**
	 * This path starts with /infant/ but is joined to URL_SVIDEO, so the full URL is on the
	 * URL_SVIDEO host. The base chosen, not the path text, sets the host.
	 */
	public static final String GET_INFANT_TEACHTIPS_MOVIE_LIST = URL_SVIDEO + "/infant/teachTips/movieList";

	/**
	 * Three identifier strings sharing the sp_kankan_ prefix. Each value is distinct, so none can
	 * be mistaken for another by text.
	 */
	public final static String KKTIP = "sp_kankan_tip";
	public final static String KKTOKEN = "sp_kankan_token";
	public final static String KK_BIND_WX = "sp_kankan_bind_wx";

	/**
	 * Three separate int literals. LIMIT_2 and LIMIT_3 equal two and three times LIMIT only by
	 * value, so changing LIMIT to 15 leaves them at 20 and 30.
	 */
	public final static int LIMIT = 10;
	public final static int LIMIT_2 = 20;
	public final static int LIMIT_3 = 30;
	public final static int MIN_APP = 0;

	/**
	 * Three upload-related identifier strings. Only UPLOAD_VIDEO_ID has text that differs from its
	 * name's wording.
	 */
	public final static String UPLOAD_VIDEO_ID = "upload_id";
	public static final String UPLOAD_PROGRESS = "upload_progress";
	public static final String AE_PROGRESS = "ae_progress";

	/**
	 * Held as a String, not a number. equals matches only the exact text "3.0", so "3" or "3.00"
	 * would not match, and String.compareTo orders "10.0" before "3.0".
	 */
	public static final String FACIAL_VER = "3.0";

	/**
	 * 页面跳转
	 */
	public final static String DATA = "start_act_data";
	/**
	 * Each of these adds a distinct suffix to the DATA text, so the four strings are all different
	 * from one another.
	 */
	public final static String DATA_ONE = "start_act_data_one";
	public final static String DATA_TWO = "start_act_data_two";
	public final static String DATA_THREE = "start_act_data_three";
	/**
	 * 草稿箱信息
	 */
	public final static String KK_VIDEO_DRAFT = "kk_draft";
	public final static String KK_UPLOAD_DATA = "kk_upload_data";
	/**
	 * Five distinct ints from 16 to 20. Any new constant meant to sit beside them needs a value
	 * not used here, or a switch using both as case labels will not compile.
	 */
	public final static int INTERACTION = 19;
	public final static int BABY_ALBUM = 20;
	public final static int COMMENT = 18;
	public final static int GROWTH_ARCHIVES = 17;
	public final static int ALBUM = 16;
	/**
	 * 刷新状态码
	 */
	public final static int RV_DEFAULT = 50003;
	/**
	 * RV_EMPTY is one above RV_DEFAULT. The values differ, so an equality check tells the two
	 * apart.
	 */
	public final static int RV_EMPTY = 50004;
	public final static int PERMISSIONS_REQUEST_CODE = 1;

	/**
	 * The value is "is_wx_bing". Lookups use that exact text, not the wording of the constant's
	 * name.
	 */
	public final static String IS_BIND = "is_wx_bing";
	public final static String WX_CODE = "wx_code";//微信code
	public final static String WX_STATUS = "wx_status";//微信授权
	/**
	 * KK_LOCATION_CITY and KK_LOCATION_HIS are separate strings from SAVE_LOCATION further down,
	 * so none of the three shares an entry with another.
	 */
	public final static String KK_LOCATION_CITY = "kk_location_city";//默认地址
	public final static String KK_LOCATION_HIS = "kk_location_his";//历史地址
	public final static String KK_HOME_TIME_TYPE = "kk_home_time_type";
	public final static String KK_HEAD_IMAGE_DIALOG = "kk_set_child_image_dialog"; //头像dialog
	public final static String KK_SHOP_PLATFORM = "kk_shop_platform";
	/**
	 * app配置
	 */
	public final static String KK_PRIVATE_DIALOG = "kk_private_dialog";//隐私政策
	public final static String KK_START_UP_LOGO = "kk_start_up_logo";//开场logo


	/**
	 * YSTK and YHXY are full literal URLs on the URL_INFANT_ONE host, not built from that field.
	 * Editing URL_INFANT_ONE leaves them unchanged.
	 */
	public final static String YSTK = "https://app-web.example/policy";//隐私条款
	public final static String YHXY = "https://app-web.example/agreement";//用户协议
	public final static String UPLOAD_SUCCESS_ERROR = "success_or_error";


	public final static String SAVE_SEARCH_KEY = "search_text";//搜索关键字
	public final static String SAVE_LOCATION = "save_location";
	/**
	 * The value is "save_every_tip_update", so the text under which anything is found differs from
	 * the name SAVE_DAY_TIP.
	 */
	public final static String SAVE_DAY_TIP = "save_every_tip_update";


	/**
	 * Same modifiers in a different order, with the same meaning. Both endpoints are built on
	 * URL_INFANT like the others above.
	 */
	public final static String URL_WAIT_PUBLISH_BABYS = URL_INFANT + "/infant/baby/waitPublishBabys";
	public final static String URL_WAIT_BABYSTA = URL_INFANT + "/infant/teacher/babysta";
	/**
	 * Five identifier strings ending in one, two, three, four and defalt. The value of
	 * SAVE_SHOP_APP_DEFALUT is "shop_app_defalt", and lookups must use exactly that text.
	 */
	public final static String SAVE_SHOP_APP_TB =  "shop_app_one" ;  //手机淘宝
	public final static String SAVE_SHOP_APP_TM =  "shop_app_two" ;  //天猫
	public final static String SAVE_SHOP_APP_JD =  "shop_app_three" ;  //京东
	public final static String SAVE_SHOP_APP_PDD =  "shop_app_four" ;  //拼多多
	public final static String SAVE_SHOP_APP_DEFALUT =  "shop_app_defalt" ;  //默认
	/**
	 * CHILD_FUNCTION_LIST and CHILD_LOAD_TYPE share the child_ prefix but are distinct strings.
	 */
	public final static String CHILD_FUNCTION_LIST = "child_function_list"; //开关列表
	public final static String CHILD_LOAD_TYPE = "child_load_type";




	/**
	 * This text differs from SAVE_SEARCH_KEY, so the two search-key strings never refer to the
	 * same entry.
	 */
	public final static String KK_PREPARE_LESSONS_SEARCH_KEY = "kk_prepare_lessons_search_key";//备课课程搜索关键字
	/**
	 * Declared after the identifier strings but built the same way. Order in the interface matters
	 * only because URL_INFANT must come earlier, and it does.
	 */
	public final static String GET_SHARE_INSIDE_PARAS = URL_INFANT + "/infant/bringUpDict/getTopicVideoShare2BabyVo";
}
