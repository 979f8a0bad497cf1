/*
 * Turns server JSON response strings into the app's bean objects. Simple responses go straight
 * through the shared Gson instance. User info, the order list and favourites are walked by hand
 * with org.json, field by field, and each embedded video object is handed to OrgDao.getVideo. Two
 * methods first rewrite a fixed piece of the raw text so the parser meets the shape it expects.
 * The hand-written parsers catch JSONException, print it and return the object as far as it was
 * filled, so callers can receive a partly populated bean.
 */
package com.obveren.topfit.dao;

import com.google.gson.Gson;
import com.obveren.topfit.beans.BannerBean;
import com.obveren.topfit.beans.CollectBean;
import com.obveren.topfit.beans.CreatePayBean;
import com.obveren.topfit.beans.CurrencyBean;
import com.obveren.topfit.beans.DonateBean;
import com.obveren.topfit.beans.ImageBean;
import com.obveren.topfit.beans.OrderInfo;
import com.obveren.topfit.beans.OrderInfoVideo;
import com.obveren.topfit.beans.UserBean;
import com.obveren.topfit.beans.UserCenter;
import com.obveren.topfit.beans.UserLogin;
import com.obveren.topfit.beans.VersionBean;
import com.obveren.topfit.beans.result.PageInfo;
import com.obveren.topfit.beans.result.ResOrderList;
import com.obveren.topfit.dao.organization.OrgDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDao {


    /**
     * Built once with the DAO and reused by every fromJson call below, instead of creating a Gson
     * per response.
     */
    Gson gson = new Gson();

    /**
     * 用户帐号账号信息
     * @param data
     */
    public UserLogin getUserLogin(String data) {
       // Gson maps the text straight onto UserLogin; malformed JSON raises Gson's unchecked
       // JsonSyntaxException, which none of the one-line Gson methods in this class catch.
       return gson.fromJson(data,UserLogin.class);
    }

    /**
     * 版本信息
     * @param data
     * @return
     */
    public VersionBean getVersionBean(String data) {
        return gson.fromJson(data,VersionBean.class);
    }
    /**
     * 用户信息
     * @param data
     * @return
     */
    public UserCenter getUserInfo(String data) {
        UserCenter userCenter = new UserCenter();
        UserBean userBean = new UserBean();
        ImageBean avatarBean = new ImageBean();

        // String.replace works on the raw text, so every exact occurrence of null:"stdClass" is
        // rewritten, wherever it appears, before the text is parsed.
        String replace = data.replace("null:\"stdClass\"", "_:\"topfit\"");

         try {
             JSONObject object  = new JSONObject(replace);
             JSONObject user = object.optJSONObject("user");

             // optString gives "" for a missing key and the text form of numbers, so every user
             // field ends up a string whatever JSON type the server sent.
             userBean.setId(user.optString("id"));
             userBean.setName(user.optString("name"));
             userBean.setPassword(user.optString("password"));
             userBean.setCoin(user.optString("coin"));
             userBean.setGender(user.optString("gender"));
             userBean.setTel(user.optString("tel"));
             userBean.setCreate_time(user.optString("create_time"));
             userBean.setLast_time(user.optString("last_time"));
             userBean.setStatus(user.optString("status"));
             userBean.setBirthday(user.optString("birthday"));

             // The avatar is read as text first only to test its size: anything of 8 characters or
             // fewer, such as "", "[]" or {"w":1}, is skipped and leaves avatarBean with its
             // defaults.
             String avatarData = user.optString("avatar");
             if ( avatarData != null && !avatarData.equals("") && avatarData.length() > 8){

                 // optJSONObject returns null when the avatar is an array or any other non-object
                 // value, which also leaves the defaults in place.
                 JSONObject avatar = user.optJSONObject("avatar");

                 if ( avatar != null){

                     avatarBean.setW(avatar.optInt("w"));
                     avatarBean.setH(avatar.optInt("h"));

                     // At most four URLs fit here; slots past the array's length stay null and
                     // URLs past the fourth are dropped.
                     String[] thumbLists = new String[4];
                     // u is read as text and re-parsed as an array; text that is not an array
                     // throws JSONException, and the catch then still attaches avatarBean with the
                     // w and h already read.
                     String u = avatar.optString("u");
                     if ( u != null && ! u.equals("")){
                         JSONArray array = new JSONArray(avatar.optString("u"));

                         if (array != null && array.length() > 0) {
                             for (int i = 0; i < array.length() && i < thumbLists.length; i++) {
                                 String url = array.optString(i);
                                 thumbLists[i] = url;
                             }
                         }
                         avatarBean.setU(thumbLists);
                     }

                 }
             }

             userBean.setAvatar(avatarBean);

             userCenter.setUser(userBean);
         } catch (JSONException e) {
             e.printStackTrace();
             // Attaching the beans again here means the caller still gets a UserCenter holding
             // every field read before the failure.
             userBean.setAvatar(avatarBean);
             userCenter.setUser(userBean);
         }

        return userCenter;
    }

    /**
     * 充值列表
     * @param data
     * @return
     */
    public CurrencyBean getChargeList(String data) {
        return gson.fromJson(data,CurrencyBean.class);
    }

    /**
     * 业务下单成功获取订单
     * @param data
     * @return
     */
    public CreatePayBean gePaybean(String data) {
        return gson.fromJson(data,CreatePayBean.class);
    }

    /**
     * 返回订单列表
     * @param str
     * @return
     */
    public ResOrderList getOrderList(String str) {

        ResOrderList resOrderList = new ResOrderList();
        // One OrgDao is reused to parse the video of every order in the list.
        OrgDao info = new OrgDao();
        try {
            // Only this constructor can throw JSONException in this method, because the opt
            // getters and OrgDao.getVideo do not; on malformed text neither setList nor setPage is
            // called on the returned object.
            JSONObject object = new JSONObject(str);

            List<OrderInfo> list = new ArrayList<OrderInfo>();
            JSONArray jsonArray = object.optJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                OrderInfo orders = new OrderInfo();
                JSONObject json = jsonArray.optJSONObject(i);
                orders.setId(json.optString("id"));
                orders.setUser_id(json.optString("user_id"));
                orders.setCourse_id(json.optString("course_id"));
                orders.setVideo_id(json.optString("video_id"));
                orders.setStatus(json.optString("status"));
                orders.setUpdate_time(json.optString("update_time"));
                orders.setCreate_time(json.optString("create_time"));
                //解析video
                OrderInfoVideo video = info.getVideo(json.optJSONObject("video"));
                orders.setVideo(video);

                list.add(orders);
            }

            resOrderList.setList(list);

            JSONObject page = object.optJSONObject("page");
            PageInfo pageInfo = new PageInfo();
            pageInfo.setTotal(page.optInt("total"));
            pageInfo.setTotal_page(page.optInt("total_page"));
            pageInfo.setPn(page.optInt("pn"));
            pageInfo.setRn(page.optInt("rn"));

            resOrderList.setPage(pageInfo);

        } catch (JSONException e) {
            e.printStackTrace();

        }

        return resOrderList;
    }

    /**
     * 解析打赏信息
     * @param data
     * @return
     */
    public DonateBean getDonateBean(String data) {
        // Only the exact text "donate":[] with no spaces is rewritten, so Gson meets an empty
        // object rather than an empty array for donate; other spacing passes through unchanged.
        String replace = data.replace("\"donate\":[]", "\"donate\":{}");
        return gson.fromJson(replace,DonateBean.class);
    }

    /**
     * 我的收藏
     * @param data
     * @return
     */
    public CollectBean getCollectLists(String data) {
        CollectBean collectBean = new CollectBean();
        PageInfo pageInfo = new PageInfo();

        try {
            JSONObject jsonObject = new JSONObject(data);
            // The page block is filled and attached before the list; as in getOrderList, only the
            // constructor above can throw JSONException, so malformed text leaves both page and
            // list unset.
            JSONObject page = jsonObject.optJSONObject("page");
            pageInfo.setTotal(page.optInt("total"));
            pageInfo.setTotal_page(page.optInt("total_page"));
            pageInfo.setPn(page.optInt("pn"));
            pageInfo.setRn(page.optInt("rn"));
            collectBean.setPage(pageInfo);

            JSONArray list = jsonObject.optJSONArray("list");
            List<CollectBean.FavInfo> listBeen = new ArrayList<CollectBean.FavInfo>();

            OrgDao orgDao = new OrgDao();
            for (int i = 0; i < list.length(); i++) {
                // Each FavInfo comes from getFavInfoBean on a new CollectBean rather than on
                // collectBean; items are gathered in listBeen and attached once after the loop.
                CollectBean.FavInfo favoriteBean = new CollectBean().getFavInfoBean();

                JSONObject obj =list.optJSONObject(i);

                favoriteBean.setVideo_id(obj.optString("video_id"));
                favoriteBean.setId(obj.optString("id"));
                favoriteBean.setUser_id(obj.optString("user_id"));
                favoriteBean.setStatus(obj.optString("status"));
                favoriteBean.setCreate_time(obj.optString("create_time"));

                OrderInfoVideo video = orgDao.getVideo(obj.optJSONObject("video"));

                favoriteBean.setVideo(video);

                listBeen.add(favoriteBean);


            }
            collectBean.setList(listBeen);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return collectBean;
    }

    public BannerBean getBanner(String data) {

        // Maps the whole response onto BannerBean with the shared Gson instance.
        return gson.fromJson(data,BannerBean.class);
    }
}
