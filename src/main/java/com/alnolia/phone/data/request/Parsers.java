/*
 * Turns server response bodies, given as JSON text, into the app's value objects, counts, flags
 * and strings. Most methods parse the body with org.json, take the "data" member as text (a nested
 * object or array comes back as its JSON text) and hand that text to the shared Gson instance,
 * using a TypeToken when the target is a generic list or map. A few methods step one level deeper
 * into "data", or into "page", before decoding. A JSONException from org.json is printed and
 * replaced by a fallback of null, 0, false or an empty string, while errors that Gson throws are
 * not caught here and reach the caller.
 */
package com.alnolia.phone.data.request;

import com.cnet.json.GsonFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnolia.child.vos.AeTemplateItem;
import com.alnolia.child.vos.ClassBabyInfo;
import com.alnolia.child.vos.DynamicComment;
import com.alnolia.child.vos.DynamicLike;
import com.alnolia.child.vos.InvitationParentMinApp;
import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.child.vos.MessageCountType;
import com.alnolia.child.vos.MessageListVo;
import com.alnolia.child.vos.ParentInfo;
import com.alnolia.child.vos.ParentPermissions;
import com.alnolia.child.vos.PhotoDynamic;
import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.child.vos.TeacherDetail;
import com.alnolia.phone.data.AudioRecordInfo;
import com.alnolia.phone.data.request.vos.ActSimpleInfoVo;
import com.alnolia.phone.data.request.vos.AddressArea;
import com.alnolia.phone.data.request.vos.AddressCity;
import com.alnolia.phone.data.request.vos.AddressProvince;
import com.alnolia.phone.data.request.vos.AliyunConfigVo;
import com.alnolia.phone.data.request.vos.BehaviorStatsVo;
import com.alnolia.phone.data.request.vos.ClassNoticeBean;
import com.alnolia.phone.data.request.vos.ClassTagVo;
import com.alnolia.phone.data.request.vos.CommentO;
import com.alnolia.phone.data.request.vos.CurrentLocationVo;
import com.alnolia.phone.data.request.vos.HotActOneVo;
import com.alnolia.phone.data.request.vos.LoginPhoneSmsVo;
import com.alnolia.phone.data.request.vos.MicrovisionSetsVo;
import com.alnolia.phone.data.request.vos.MvEditItemVo;
import com.alnolia.phone.data.request.vos.MvEpisodeInfo;
import com.alnolia.phone.data.request.vos.MvInfoDetailVo;
import com.alnolia.phone.data.request.vos.MvLikeStatusVo;
import com.alnolia.phone.data.request.vos.MvPlayGoodInfo;
import com.alnolia.phone.data.request.vos.MvPlayerInfo;
import com.alnolia.phone.data.request.vos.MvSearchResultOne;
import com.alnolia.phone.data.request.vos.MvSearchResultThree;
import com.alnolia.phone.data.request.vos.MvSearchResultTwo;
import com.alnolia.phone.data.request.vos.MvShareVo;
import com.alnolia.phone.data.request.vos.MvSquareVo;
import com.alnolia.phone.data.request.vos.OneKeyLoginVo;
import com.alnolia.phone.data.request.vos.SearchFollowUserVo;
import com.alnolia.phone.data.request.vos.SeeCloudAlbumMonth;
import com.alnolia.phone.data.request.vos.UpUserGoodsVo;
import com.alnolia.phone.data.request.vos.UpUserInfoVo;
import com.alnolia.phone.data.request.vos.UpdateInfoVo;
import com.alnolia.phone.data.request.vos.UploadMvBefore;
import com.alnolia.phone.data.request.vos.UploadVideoInfo;
import com.alnolia.phone.data.request.vos.UserExt;
import com.alnolia.phone.data.request.vos.VMAllInfoSetVo;
import com.alnolia.phone.data.request.vos.WeixinV2Vo;
import com.alnolia.phone.tab.microvideo.comment.entity.AtUserIds;
import com.alnolia.preeducation.preview.entitys.PeHelpClassVo;
import com.alnolia.preeducation.preview.entitys.PeHelpRecordVo;
import com.alnolia.preeducation.preview.entitys.SelectPushBabyList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-call state. Every method is static and reads only its argument and the shared gson
 * field, so calls can come in any order.
 */
public class Parsers {

    /**
     * One Gson built by GsonFactory serves every method here, so any naming or type adapters it
     * registers apply to all decodes. The field is public and not final, so assigning another
     * instance changes how every later call decodes.
     */
    public static Gson gson = GsonFactory.create();

    /**
     * Package-private. Decodes the whole body, not just "data", into an Entity, so it sees the
     * full response envelope.
     */
    static Entity getResult(String contents) {
        // Gson returns null for an empty body, and throws its own unchecked exception for
        // malformed text, which this method does not catch.
        Entity entity = gson.fromJson(contents, Entity.class);
        return entity;
    }

    /**
     * Decodes the body itself as a JSON array; unlike the "data" readers, no envelope is unwrapped
     * first. The anonymous TypeToken subclass keeps the element type, so each entry becomes an
     * UploadVideoInfo rather than a raw map.
     */
    public static ArrayList<UploadVideoInfo> getDraftList(String contents) {
        ArrayList<UploadVideoInfo> list = gson.fromJson(contents, new TypeToken<ArrayList<UploadVideoInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Returns the paging block as a three-slot array in the order limit, offset, total. For
     * example, {"page":{"limit":20,"offset":40,"total":95}} yields {20, 40, 95}.
     */
    public static int[] getPageInfo(String contents) {
        // Starts as all zeros, so a body that fails to parse still returns a usable three-slot
        // array of zeros.
        int[] page = new int[3];
        try {
            JSONObject json = new JSONObject(contents);
            // The body must carry a "page" object. optJSONObject returns null otherwise, and the
            // NullPointerException that follows is not a JSONException, so it escapes this method.
            JSONObject childJson = json.optJSONObject("page");
            int limit = childJson.optInt("limit", 0);
            int offset = childJson.optInt("offset", 0);
            int total = childJson.optInt("total", 0);

            // Slot order is fixed: callers index 0 for limit, 1 for offset and 2 for total.
            page[0] = limit;
            page[1] = offset;
            page[2] = total;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return page;
    }

    /**
     * Like getDraftList, reads the body as a bare JSON array with no "data" envelope, here of
     * AudioRecordInfo entries.
     */
    public static ArrayList<AudioRecordInfo> getDynamicAudioList(String contents) {
        ArrayList<AudioRecordInfo> list = gson.fromJson(contents, new TypeToken<ArrayList<AudioRecordInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Reads "data" as an array of PhotoDynamic. A body with no "data" member gives an empty
     * string, which Gson turns into null, so null means either missing data or unparsable JSON.
     */
    public static ArrayList<PhotoDynamic> getDynamicList(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            // optString hands back the array's JSON text rather than a parsed array. Gson then
            // parses that text a second time to build typed objects.
            String data = json.optString("data");
            ArrayList<PhotoDynamic> updateInfos = gson.fromJson(data, new TypeToken<ArrayList<PhotoDynamic>>() {
            }.getType());
            return updateInfos;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException; a Gson syntax error is thrown instead of landing
        // here.
        return null;
    }

    /**
     * Returns only page.total, with 0 as the fallback. For example, {"page":{"total":95}} gives
     * 95.
     */
    public static int getPageTotal(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            // No null check is done here because the broad catch below also traps the
            // NullPointerException raised when "page" is missing.
            JSONObject pageJSON = json.optJSONObject("page");
            int total = pageJSON.optInt("total");
            return total;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Decodes the body directly as an array of PhotoDynamicContent, with no envelope to unwrap.
     */
    public static ArrayList<PhotoDynamicContent> getDynamicBeans(String contents) {
        ArrayList<PhotoDynamicContent> list = gson.fromJson(contents, new TypeToken<ArrayList<PhotoDynamicContent>>() {
        }.getType());
        return list;
    }

    /**
     * Decodes the object under "data" into an UpdateInfoVo. It returns null when the body fails to
     * parse or has no "data".
     */
    public static UpdateInfoVo getUpdateInfo(String contents) {
        // Pre-set to null so the single return covers both the JSONException path and an empty
        // "data" string.
        UpdateInfoVo updateInfo = null;
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            updateInfo = gson.fromJson(data, UpdateInfoVo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return updateInfo;
    }

    /**
     * Returns "data" as text. An object or array value comes back as its JSON source, a number as
     * its digits, and a missing key as the empty string.
     */
    public static String getString(String contents) {
        // The empty-string start is also what a body that fails to parse returns, so callers
        // cannot tell that case from an empty or missing "data".
        String string = "";
        try {
            JSONObject json = new JSONObject(contents);
            string = json.optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Returns "data" as an int, or 0 when the body fails to parse.
     */
    public static int getInt(String contents) {
        int intVal = 0;
        try {
            JSONObject json = new JSONObject(contents);
            // optInt falls back to 0 for a missing or non-numeric "data", so a real zero and an
            // absent value look the same.
            intVal = json.optInt("data", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return intVal;
    }

    /**
     * Returns "data" as a boolean, with false for a parse failure, a missing key or a value that
     * is not a boolean.
     */
    public static boolean getBoolean(String contents) {
        boolean boo = false;
        try {
            JSONObject json = new JSONObject(contents);
            // The explicit false fallback here matches the initial value, so every failure case
            // gives false.
            boo = json.optBoolean("data", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return boo;
    }

    /**
     * Decodes "data" as a JSON array of strings. A missing "data" gives null through Gson, and a
     * non-array value makes Gson throw.
     */
    public static ArrayList<String> getStringList(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            ArrayList<String> list = gson.fromJson(data, new TypeToken<ArrayList<String>>() {
            }.getType());
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes "data" as a list of UpUserGoodsVo. It returns null on an org.json failure or when
     * "data" is absent.
     */
    public static ArrayList<UpUserGoodsVo> getUpGoodList(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            ArrayList<UpUserGoodsVo> list = gson.fromJson(data,
                    new TypeToken<ArrayList<UpUserGoodsVo>>() {
                    }.getType());
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads data.sendCommentId and returns 0 when that field is missing or the body fails to
     * parse.
     */
    public static int getIsSendComment(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            // "data" must be an object. If it is absent, the null here makes the next line throw a
            // NullPointerException that the JSONException handler does not catch.
            JSONObject data = json.optJSONObject("data");
            return data.optInt("sendCommentId", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Decodes the argument itself as an array of AtUserIds. It does not unwrap a "data" envelope.
     */
    public static ArrayList<AtUserIds> getAtUserIds(String contents) {
        // String.valueOf turns a null argument into the text null, which Gson reads as a JSON
        // null, so the method returns null instead of failing on a null input.
        ArrayList<AtUserIds> list = gson.fromJson(String.valueOf(contents), new TypeToken<ArrayList<AtUserIds>>() {
        }.getType());
        return list;
    }

    /**
     * Returns data.listProperty as text, or the empty string when the body fails to parse or the
     * field is missing.
     */
    public static String getListProperty(String contents) {
        String listProperty = "";
        try {
            JSONObject json = new JSONObject(contents);
            // Chained without a null check, so "data" has to be a JSON object, or a
            // NullPointerException escapes the method.
            listProperty = json.optJSONObject("data").optString("listProperty");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listProperty;
    }

    /**
     * Reads "data" as the follow state.
     */
    public static boolean getFollowStats(String contents) {
        // This true survives only when the body fails to parse. Any parsed body replaces it on the
        // next assignment.
        boolean stats = true;
        try {
            JSONObject json = new JSONObject(contents);
            // The one-argument optBoolean falls back to false, so a parsed body without a boolean
            // "data" gives false, not the true set above.
            stats = json.optBoolean("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stats;
    }

    /**
     * Decodes the "data" array into SearchFollowUserVo items. It returns null when org.json fails
     * or the key is missing.
     */
    public static ArrayList<SearchFollowUserVo> getSearchFollowList(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            ArrayList<SearchFollowUserVo> userLists = gson
                    .fromJson(data, new TypeToken<ArrayList<SearchFollowUserVo>>() {
                    }.getType());
            return userLists;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the "data" array into PeHelpClassVo items, following the same optString-then-Gson
     * path as the other list readers.
     */
    public static ArrayList<PeHelpClassVo> getPeHelpClassList(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            ArrayList<PeHelpClassVo> peHelpClassList = gson.fromJson(data, new TypeToken<ArrayList<PeHelpClassVo>>() {
            }.getType());
            return peHelpClassList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the "data" array into PeHelpRecordVo items. A JSON null or empty "data" leads to a
     * null result through Gson.
     */
    public static ArrayList<PeHelpRecordVo> getPeHelpRecordList(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            ArrayList<PeHelpRecordVo> list = gson.fromJson(data, new TypeToken<ArrayList<PeHelpRecordVo>>() {
            }.getType());
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the "data" array into ParentPermissions entries. It returns null when the body fails
     * to parse.
     */
    public static ArrayList<ParentPermissions> getParentPermission(
            String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            ArrayList<ParentPermissions> list = gson.fromJson(data,
                    new TypeToken<ArrayList<ParentPermissions>>() {
                    }.getType());
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns data.path. "data" must be an object, or a NullPointerException escapes.
     */
    public static String getUploadPath(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            return json.optJSONObject("data").optString("path");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a parse failure this returns null, while getImageUrlPath reads the same data.path but
        // falls back to the empty string. Callers need a null check here only.
        return null;
    }

    /**
     * Same lookup as getUploadPath, data.path, but it starts from an empty string, so a parse
     * failure returns the empty string instead of null.
     */
    public static String getImageUrlPath(String contents) {
        String imageUrl = "";
        try {
            JSONObject json = new JSONObject(contents);
            imageUrl = json.optJSONObject("data").optString("path");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imageUrl;
    }

    /**
     * Returns data.commentListState, with 0 when that field is absent or not numeric, or when the
     * body fails to parse.
     */
    public static int getCommentListState(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            JSONObject data = json.optJSONObject("data");

            return data.optInt("commentListState", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads the array at data.commentList into CommentO items; getCommentListTwo reads the reply
     * array from the same kind of body.
     */
    public static ArrayList<CommentO> getCommentListOne(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            JSONObject data = json.optJSONObject("data");
            // optString gives the nested array as JSON text for Gson. A missing commentList gives
            // the empty string, so the method returns null.
            String commentList = data.optString("commentList");
            ArrayList<CommentO> list = gson.fromJson(commentList,
                    new TypeToken<ArrayList<CommentO>>() {
                    }.getType());
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mirrors getCommentListOne but takes data.commentReplyList. Both produce the same CommentO
     * type.
     */
    public static ArrayList<CommentO> getCommentListTwo(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            JSONObject data = json.optJSONObject("data");
            // Only the key differs from getCommentListOne; the "data" object must still be
            // present, or a NullPointerException escapes.
            String commentList = data.optString("commentReplyList");
            ArrayList<CommentO> list = gson.fromJson(commentList,
                    new TypeToken<ArrayList<CommentO>>() {
                    }.getType());
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the single comment object under "data" into a CommentO. It returns null if "data" is
     * missing or the body fails to parse.
     */
    public static CommentO getCommentOne(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            CommentO comment = gson.fromJson(data, CommentO.class);
            return comment;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the "data" array into HotActOneVo items.
     */
    public static ArrayList<HotActOneVo> getHotActOneList(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            ArrayList<HotActOneVo> hotActList = gson.fromJson(data, new TypeToken<ArrayList<HotActOneVo>>() {
            }.getType());
            return hotActList;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Decodes the object under "data" into a ClassNoticeBean. It returns null on a parse failure.
     */
    public static ClassNoticeBean getClassNotice(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            ClassNoticeBean classNoticeBean = gson.fromJson(data, ClassNoticeBean.class);
            return classNoticeBean;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Decodes the object under "data" into an InvitationParentMinApp.
     */
    public static InvitationParentMinApp getInvitationParentMinApp(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            InvitationParentMinApp invitationParentMinApp = gson.fromJson(data, InvitationParentMinApp.class);
            return invitationParentMinApp;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads the array at data.microvisionSetList into MvPlayerInfo items. It needs "data" to be an
     * object.
     */
    public static ArrayList<MvPlayerInfo> getMvPlayerInfoList(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            JSONObject data = json.optJSONObject("data");
            // The nested array travels as text to Gson. If the key is missing, Gson gets an empty
            // string and the method returns null.
            String microvisionSetList = data.optString("microvisionSetList");
            ArrayList<MvPlayerInfo> list = gson.fromJson(microvisionSetList,
                    new TypeToken<ArrayList<MvPlayerInfo>>() {
                    }.getType());
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Decodes the object under "data" into an MvLikeStatusVo, or returns null on failure.
     */
    public static MvLikeStatusVo getLikeStatus(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            MvLikeStatusVo mvLikeStatusVo = gson.fromJson(data, MvLikeStatusVo.class);
            return mvLikeStatusVo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the "data" array into ManagerClassInfo items.
     */
    public static ArrayList<ManagerClassInfo> getManagerClassList(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            ArrayList<ManagerClassInfo> list = gson.fromJson(data, new TypeToken<ArrayList<ManagerClassInfo>>() {
            }.getType());
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the object under "data" into an MvInfoDetailVo.
     */
    public static MvInfoDetailVo getMvInfoDetail(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            MvInfoDetailVo mvInfoDetailVo = gson.fromJson(data, MvInfoDetailVo.class);
            return mvInfoDetailVo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the "data" array into MvEpisodeInfo items.
     */
    public static ArrayList<MvEpisodeInfo> getMvEpisodeList(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            ArrayList<MvEpisodeInfo> list = gson.fromJson(data, new TypeToken<ArrayList<MvEpisodeInfo>>() {
            }.getType());
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the "data" array into MvSquareVo items.
     */
    public static ArrayList<MvSquareVo> getMvSquareInfo(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            ArrayList<MvSquareVo> list = gson.fromJson(data, new TypeToken<ArrayList<MvSquareVo>>() {
            }.getType());
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects "data" to be a JSON object whose keys each map to an array of SeeCloudAlbumMonth.
     * For example, {"data":{"k":[{...},{...}]}} yields a map with one key holding two entries.
     */
    public static Map<String, ArrayList<SeeCloudAlbumMonth>> getMonthCloudAlbum(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            Map<String, ArrayList<SeeCloudAlbumMonth>>  map = gson.fromJson(data, new TypeToken<Map<String, List<SeeCloudAlbumMonth>>>(){}.getType());
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the single object under "data" into an MvPlayGoodInfo.
     */
    public static MvPlayGoodInfo getPlayGoods(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            MvPlayGoodInfo mvPlayGoodsVo = gson.fromJson(data, MvPlayGoodInfo.class);
            return mvPlayGoodsVo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Decodes the object under "data" into a CurrentLocationVo; getHotCityList and getSearchCity
     * read arrays of the same type.
     */
    public static CurrentLocationVo getLoactionConvert(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            CurrentLocationVo currentLocationVo = gson.fromJson(data, CurrentLocationVo.class);
            return currentLocationVo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the object under "data" into an MvShareVo, or returns null on failure.
     */
    public static MvShareVo getMvShareInfo(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            MvShareVo mvShareVo = gson.fromJson(data, MvShareVo.class);
            return mvShareVo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the "data" array into MvSearchResultOne items. The sibling methods use the same path
     * for the Two and Three result types.
     */
    public static ArrayList<MvSearchResultOne> getMvSearchOneList(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            ArrayList<MvSearchResultOne> list = gson.fromJson(data, new TypeToken<ArrayList<MvSearchResultOne>>() {
            }.getType());
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same path as getMvSearchOneList, decoding into MvSearchResultThree items.
     */
    public static ArrayList<MvSearchResultThree> getMvSearchThreeList(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            ArrayList<MvSearchResultThree> list = gson.fromJson(data, new TypeToken<ArrayList<MvSearchResultThree>>() {
            }.getType());
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same path as getMvSearchOneList, decoding into MvSearchResultTwo items.
     */
    public static ArrayList<MvSearchResultTwo> getMvSearchTwoList(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            ArrayList<MvSearchResultTwo> list = gson.fromJson(data, new TypeToken<ArrayList<MvSearchResultTwo>>() {
            }.getType());
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the "data" array into ClassBabyInfo items.
     */
    public static ArrayList<ClassBabyInfo> getBabyInfoList(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            ArrayList<ClassBabyInfo> list = gson.fromJson(data, new TypeToken<ArrayList<ClassBabyInfo>>() {
            }.getType());
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the "data" array into VMAllInfoSetVo items.
     */
    public static ArrayList<VMAllInfoSetVo> getUserMovieList(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            ArrayList<VMAllInfoSetVo> list = gson.fromJson(data, new TypeToken<ArrayList<VMAllInfoSetVo>>() {
            }.getType());
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the "data" array into CurrentLocationVo items. Its body is identical to
     * getSearchCity, so the two differ only in name.
     */
    public static ArrayList<CurrentLocationVo> getHotCityList(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            ArrayList<CurrentLocationVo> list = gson.fromJson(data, new TypeToken<ArrayList<CurrentLocationVo>>() {
            }.getType());
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the "data" array into CurrentLocationVo items, with null on failure, exactly like
     * getHotCityList.
     */
    public static ArrayList<CurrentLocationVo> getSearchCity(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            ArrayList<CurrentLocationVo> list = gson.fromJson(data, new TypeToken<ArrayList<CurrentLocationVo>>() {
            }.getType());
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the "data" array into MicrovisionSetsVo items.
     */
    public static ArrayList<MicrovisionSetsVo> getMicroVisionSetList(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            ArrayList<MicrovisionSetsVo> list = gson.fromJson(data, new TypeToken<ArrayList<MicrovisionSetsVo>>() {
            }.getType());
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the object under "data" into a WeixinV2Vo. A missing "data" gives null through
     * Gson's empty-input rule.
     */
    public static WeixinV2Vo getWeixinV2(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            WeixinV2Vo weixinV2Vo = gson.fromJson(data, WeixinV2Vo.class);
            return weixinV2Vo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the object under "data" into a OneKeyLoginVo.
     */
    public static OneKeyLoginVo getOneKeyLoginVo(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            OneKeyLoginVo oneKeyLoginVo = gson.fromJson(data, OneKeyLoginVo.class);
            return oneKeyLoginVo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the object under "data" into a LoginPhoneSmsVo.
     */
    public static LoginPhoneSmsVo getLoginPhoneSms(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            LoginPhoneSmsVo loginPhoneSms = gson.fromJson(data, LoginPhoneSmsVo.class);
            return loginPhoneSms;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the "data" array into ClassTagVo items.
     */
    public static ArrayList<ClassTagVo> getClassTag(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            ArrayList<ClassTagVo> classTagList = gson.fromJson(data, new TypeToken<ArrayList<ClassTagVo>>() {
            }.getType());
            return classTagList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the "data" array into MvEditItemVo items.
     */
    public static ArrayList<MvEditItemVo> getMvEditList(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            ArrayList<MvEditItemVo> mvEditList = gson.fromJson(data, new TypeToken<ArrayList<MvEditItemVo>>() {
            }.getType());
            return mvEditList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects "data" to be an object keyed by string, where each value is an array of DynamicLike.
     * Each key becomes a map entry holding its list.
     */
    public static Map<String, List<DynamicLike>> parseLikeMap(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            Map<String, List<DynamicLike>> likeMap = gson.fromJson(data, new TypeToken<Map<String, List<DynamicLike>>>() {
            }.getType());
            return likeMap;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same shape as parseLikeMap, but each key's array holds DynamicComment items.
     */
    public static Map<String, List<DynamicComment>> parseCommentMap(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            Map<String, List<DynamicComment>> totalList = gson.fromJson(data, new TypeToken<Map<String, List<DynamicComment>>>() {
            }.getType());
            return totalList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes a flat "data" array of DynamicComment. This differs from parseCommentMap, which
     * expects the comments grouped under keys.
     */
    public static ArrayList<DynamicComment> parseComment(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            ArrayList<DynamicComment> list = gson.fromJson(data, new TypeToken<ArrayList<DynamicComment>>() {
            }.getType());
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects "data" to be an object whose values are single BehaviorStatsVo objects, not arrays.
     * For example, {"data":{"a":{...}}} yields one entry.
     */
    public static Map<String, BehaviorStatsVo> parseBehaviorStatsVoMap(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            Map<String, BehaviorStatsVo> behaviorStatsVoMap = gson.fromJson(data, new TypeToken<Map<String, BehaviorStatsVo>>() {
            }.getType());
            return behaviorStatsVoMap;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the "data" array into MessageListVo items.
     */
    public static ArrayList<MessageListVo> getTeacherMessageList(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String data = json.optString("data");
            ArrayList<MessageListVo> list = gson.fromJson(data, new TypeToken<ArrayList<MessageListVo>>() {
            }.getType());
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the array at data.patriarchs into ParentInfo items. The body must have a "data"
     * object, or a NullPointerException escapes.
     */
    public static ArrayList<ParentInfo> getParentList(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            // Takes the nested array as JSON text. If "patriarchs" is missing, the empty string
            // makes Gson return null.
            String dataStr = json.optJSONObject("data").optString("patriarchs");
            ArrayList<ParentInfo> list = gson.fromJson(dataStr, new TypeToken<ArrayList<ParentInfo>>() {
            }.getType());
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the object under "data" into a TeacherDetail.
     */
    public static TeacherDetail getTeacherDetailInfo(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String dataStr = json.optString("data");
            TeacherDetail teacherDetail = gson.fromJson(dataStr, TeacherDetail.class);
            return teacherDetail;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the object under "data" into an UpUserInfoVo.
     */
    public static UpUserInfoVo getUpUserInfo(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String dataStr = json.optString("data");
            UpUserInfoVo upUserInfoVo = gson.fromJson(dataStr, UpUserInfoVo.class);
            return upUserInfoVo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes a single BehaviorStatsVo from "data"; parseBehaviorStatsVoMap handles a keyed map of
     * them.
     */
    public static BehaviorStatsVo getBehaviorStateVo(String contents){
        try {
            JSONObject json = new JSONObject(contents);
            String dataStr = json.optString("data");
            BehaviorStatsVo behaviorStatsVo = gson.fromJson(dataStr, BehaviorStatsVo.class);
            return behaviorStatsVo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns data.inviteCode. A missing field gives the empty string, and a parse failure gives
     * null.
     */
    public static String getInvitationCode(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            // Chained lookup with no null check, so "data" has to be a JSON object.
            String inviteCode = json.optJSONObject("data").optString("inviteCode");
            return inviteCode;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the object under "data" into an UploadMvBefore.
     */
    public static UploadMvBefore getUploadMvBefore(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String dataStr = json.optString("data");
            UploadMvBefore uploadMvBefore = gson.fromJson(dataStr, UploadMvBefore.class);
            return uploadMvBefore;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the object under "data" into an ActSimpleInfoVo.
     */
    public static ActSimpleInfoVo getMicroActInfo(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String dataStr = json.optString("data");
            ActSimpleInfoVo actSimpleInfoVo = gson.fromJson(dataStr, ActSimpleInfoVo.class);
            return actSimpleInfoVo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the object under "data" into a UserExt, or returns null on failure.
     */
    public static UserExt getUserInfo(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String dataStr = json.optString("data");
            UserExt userExt = gson.fromJson(dataStr, UserExt.class);
            return userExt;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes one PhotoDynamic from the object under "data"; getDynamicList reads an array of the
     * same type.
     */
    public static PhotoDynamic getPhotoDynamic(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String dataStr = json.optString("data");
            PhotoDynamic photoDynamic = gson.fromJson(dataStr, PhotoDynamic.class);
            return photoDynamic;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the object under "data" into an AliyunConfigVo.
     */
    public static AliyunConfigVo getAliyunConfig(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String dataStr = json.optString("data");
            AliyunConfigVo aliyunConfigVo = gson.fromJson(dataStr, AliyunConfigVo.class);
            return aliyunConfigVo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the "data" array into AeTemplateItem items, using one return after the try instead
     * of returning inside it.
     */
    public static ArrayList<AeTemplateItem> getAeTemplateItemList(String contents) {
        // Stays null when org.json throws, which gives the same result as the return-null pattern
        // of the other list readers.
        ArrayList<AeTemplateItem> aeTemplateItems = null;

        try {
            JSONObject json = new JSONObject(contents);
            String dataStr = json.optString("data");
            aeTemplateItems = gson.fromJson(dataStr, new TypeToken<ArrayList<AeTemplateItem>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return aeTemplateItems;
    }

    /**
     * Decodes the "data" array into AddressProvince items.
     */
    public static ArrayList<AddressProvince> getProvices(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String dataStr = json.optString("data");
            ArrayList<AddressProvince> provinces = gson.fromJson(dataStr, new TypeToken<ArrayList<AddressProvince>>() {
            }.getType());
            return provinces;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the "data" array into AddressArea items.
     */
    public static ArrayList<AddressArea> getAddressArea(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String dataStr = json.optString("data");
            ArrayList<AddressArea> areas = gson.fromJson(dataStr, new TypeToken<ArrayList<AddressArea>>() {
            }.getType());
            return areas;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the "data" array into AddressCity items.
     */
    public static ArrayList<AddressCity> getCitys(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String dataStr = json.optString("data");
            ArrayList<AddressCity> cities = gson.fromJson(dataStr, new TypeToken<ArrayList<AddressCity>>() {
            }.getType());
            return cities;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the object under "data" into a MessageCountType.
     */
    public static MessageCountType getMessageCountType(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String dataStr = json.optString("data");
            MessageCountType messageCountType = gson.fromJson(dataStr, MessageCountType.class);
            return messageCountType;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the object under "data" into a SelectPushBabyList; the whole object maps to one
     * value, not a Java list.
     */
    public static SelectPushBabyList getSelectPushBabyList(String contents) {
        try {
            JSONObject json = new JSONObject(contents);
            String dataStr = json.optString("data");
            SelectPushBabyList selectPushBabyList = gson.fromJson(dataStr, SelectPushBabyList.class);
            return selectPushBabyList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
