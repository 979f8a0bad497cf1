/*
 * Parses organization, course and video responses into beans, or into string-keyed maps for the
 * organization header and list. Three helpers do the shared work: getOrg fills an
 * OrganizationResult from one org object, and getVideo fills an OrderInfoVideo and is also called
 * from UserDao. Every image field goes through getImageBean, which accepts either a bare URL array
 * or an object with w, h and u. Image fields are read with optString so getImageBean receives
 * their JSON text whatever their type. JSONException is caught, printed and answered with the
 * result as far as it was filled.
 */
package com.obveren.topfit.dao.organization;

import com.google.gson.Gson;
import com.obveren.topfit.beans.CourseBean;
import com.obveren.topfit.beans.ImageBean;
import com.obveren.topfit.beans.OrderInfoVideo;
import com.obveren.topfit.beans.TeacherDetailsBean;
import com.obveren.topfit.beans.VideoListBean;
import com.obveren.topfit.beans.result.OrganizationResult;
import com.obveren.topfit.beans.result.PageInfo;
import com.obveren.topfit.beans.result.VideoDetailsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrgDao {

    Gson gson = new Gson();

    /**
     * 机构信息
     * @param data
     * @return
     */
    public Map<String, Object> getOrganizationTitle(String data) {
        // Values are mixed: ImageBean under avatar, recent_thumb and background, String under
        // every other key, so callers must cast by key.
        Map<String,Object> map = new HashMap<>();

        try {
            // Only this constructor can throw JSONException here, because getImageBean catches its
            // own errors; malformed text therefore yields an empty map.
            JSONObject jsonObject = new JSONObject(data);
            JSONObject org = jsonObject.optJSONObject("org");

            map.put("id",org.optString("id"));
            map.put("name",org.optString("name"));

            // optString returns the avatar's JSON text whether it is an object or an array, which
            // getImageBean needs in order to choose its branch.
            String avatarData = org.optString("avatar");

            //保存图片
            ImageBean avatar = getImageBean(avatarData);
            map.put("avatar",avatar);


            map.put("short_desc",org.optString("short_desc"));
            map.put("recent_desc",org.optString("recent_desc"));

            String recentData = org.optString("recent_thumb");


            ImageBean pictureResult_action = getImageBean(recentData);

            map.put("recent_thumb",pictureResult_action);


            map.put("role",org.optString("role"));
            map.put("parent",org.optString("parent"));
            map.put("create_time",org.optString("create_time"));
            map.put("last_time",org.optString("last_time"));
            map.put("status",org.optString("status"));
            // 背景
            String backgroundData = org.optString("background");
            ImageBean backbean = getImageBean(backgroundData);
            map.put("background",backbean);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
    /**
     * 机构列表
     * @param data
     * @return
     */
    public Map<String, Object> getOrganizationList(String data) {
        // The map holds a PageInfo under page and, only when an orgs array is present, a List of
        // OrganizationResult under list.
        Map<String,Object> map = new HashMap<>();

        try {
            JSONObject json = new JSONObject(data);
             JSONArray jsonArray = json.optJSONArray("orgs");

             // The page block is read and stored before the orgs check, so page is in the map even
             // when there is no orgs array.
             JSONObject page = json.optJSONObject("page");
            PageInfo pageInfo = new PageInfo();
            pageInfo.setTotal(page.optInt("total"));
            pageInfo.setTotal_page(page.optInt("total_page"));
            pageInfo.setPn(page.optInt("pn"));
            pageInfo.setRn(page.optInt("rn"));
            map.put("page", pageInfo);

            if (jsonArray != null) {

                //解析列表
                List<OrganizationResult> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws when an element is not an object; list is stored only
                    // after the loop, so such a failure leaves the map with page but without list.
                    JSONObject o = jsonArray.getJSONObject(i);

                    OrganizationResult organizationResult = getOrg(o);
                    list.add(organizationResult);
                }

                map.put("list", list);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }

    public OrganizationResult getOrgInfo(String str) {
        // org stays null when the text does not parse; getOrg then reads an empty object, so every
        // string field is "" and both images are empty ImageBeans, since getImageBean("") fails in
        // its object branch.
        JSONObject org = null;
        try {
            org = new JSONObject(str).optJSONObject("org");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Without an "org" object every field is read from an empty one.
        OrganizationResult  organizationResult= getOrg(org != null ? org : new JSONObject());

        return organizationResult;
    }


    /**
     * Fills an OrganizationResult from one org object, setting avatar and recent_thumb through
     * getImageBean but never background. Shared by getOrganizationList, getOrgInfo and
     * getVideoInfo, so a change here reaches all three.
     */
    private OrganizationResult getOrg(JSONObject o) {
        OrganizationResult organizationResult = new OrganizationResult();
        organizationResult.setId(o.optString("id"));
        organizationResult.setName(o.optString("name"));
        organizationResult.setShort_desc(o.optString("short_desc"));

        organizationResult.setRecent_desc(o.optString("recent_desc"));

        organizationResult.setRole(o.optString("role"));
        organizationResult.setParent(o.optString("parent"));
        organizationResult.setCreate_time(o.optString("create_time"));
        organizationResult.setLast_time(o.optString("last_time"));
        organizationResult.setStatus(o.optString("status"));

        //机构头像
        String avatarData = o.optString("avatar");
        ImageBean avatarBean = getImageBean(avatarData);
        organizationResult.setAvatar(avatarBean);

        //最近图片
        String thumbData = o.optString("recent_thumb");
        ImageBean thumbBean = getImageBean(thumbData);

        organizationResult.setRecent_thumb(thumbBean);

        return organizationResult;
    }

    public TeacherDetailsBean getTeacherDetailsInfo(String data) {
        // Every exact "avatar":[] in the text, course avatars included, becomes "avatar": {}.
        // getImageBean then parses {} as an object and returns an ImageBean with w and h of 0 and
        // no URLs, whereas [] would have failed the object parse and left even w and h unset.
        String replace = data.replace("\"avatar\":[]", "\"avatar\": {}");

        TeacherDetailsBean teacherDetailsBean = new TeacherDetailsBean();
        PageInfo pageInfo = new PageInfo();

        List<CourseBean> courses = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(replace);
            JSONArray jsonArray = object.optJSONArray("courses");

            JSONObject page = object.optJSONObject("page");

            pageInfo.setTotal(page.optInt("total"));

            pageInfo.setTotal_page(page.optInt("total_page"));

            pageInfo.setPn(page.optInt("pn"));
            pageInfo.setRn(page.optInt("rn"));

            teacherDetailsBean.setPage(pageInfo);

            /*课程解析*/
            for (int i = 0; i < jsonArray.length(); i++) {
                CourseBean course = new CourseBean();

                // getJSONObject throws when an element is not an object; the catch still stores
                // page and the courses parsed so far.
                JSONObject courseObject = jsonArray.getJSONObject(i);

                course.setId(courseObject.optString("id"));
                course.setOrg_id(courseObject.optString("org_id"));

                // status is the only course field read as a number; optInt gives 0 when it is
                // missing or not numeric.
                course.setStatus(courseObject.optInt("status"));

                course.setUpdate_time(courseObject.optString("update_time"));

                course.setCreate_time(courseObject.optString("create_time"));
                course.setShort_desc(courseObject.optString("short_desc"));
                course.setRank(courseObject.optString("rank"));

                course.setName(courseObject.optString("name"));

                course.setNum_play(courseObject.optString("num_play"));

                course.setNum_of_play(courseObject.optString("num_of_play"));

                //封面
                String avatar = courseObject.optString("avatar");

                ImageBean imageBean = getImageBean(avatar);

                course.setAvatar(imageBean);

                courses.add(course);

            }

            teacherDetailsBean.setCourses(courses);

        } catch (JSONException e) {
            e.printStackTrace();
            teacherDetailsBean.setPage(pageInfo);
            teacherDetailsBean.setCourses(courses);
        }

        return teacherDetailsBean;
    }

    public VideoDetailsInfo getVideoInfo(String data) {
        VideoDetailsInfo videoDetailsInfo = new VideoDetailsInfo();


        try {

            // Only this constructor can throw JSONException here; on malformed text the result
            // comes back with neither org nor video set.
            JSONObject jsonObject = new JSONObject(data);

            JSONObject org = jsonObject.optJSONObject("org");
            OrganizationResult organizationResult = getOrg(org);
            videoDetailsInfo.setOrg(organizationResult);

            JSONObject object = jsonObject.optJSONObject("video");

            OrderInfoVideo video = getVideo(object);

            videoDetailsInfo.setVideo(video);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return videoDetailsInfo;
    }

    /**
     * Public so UserDao can reuse it for orders and favourites. Strings come from optString, while
     * collect and can_play are ints read with optInt, which gives 0 when the key is missing or not
     * numeric.
     */
    public OrderInfoVideo getVideo(JSONObject object) {
        OrderInfoVideo videoDetailsInfo = new OrderInfoVideo();

        videoDetailsInfo.setId(object.optString("id"));
        videoDetailsInfo.setName(object.optString("name"));
        videoDetailsInfo.setRank(object.optString("rank"));
        videoDetailsInfo.setCourse_id(object.optString("course_id"));
        videoDetailsInfo.setVid(object.optString("vid"));
        videoDetailsInfo.setPrice(object.optString("price"));
        videoDetailsInfo.setShort_desc(object.optString("short_desc"));
        videoDetailsInfo.setMp4(object.optString("mp4"));
        videoDetailsInfo.setStatus(object.optString("status"));
        videoDetailsInfo.setCreate_time(object.optString("create_time"));
        videoDetailsInfo.setUpdate_time(object.optString("update_time"));
        videoDetailsInfo.setCollect(object.optInt("collect"));
        videoDetailsInfo.setNum_of_buy(object.optString("num_of_buy"));
        videoDetailsInfo.setNum_of_play(object.optString("num_of_play"));
        videoDetailsInfo.setCan_play(object.optInt("can_play"));

        //封面
        String thumb = object.optString("thumb");

        // thumb is passed as raw text so getImageBean can tell an array from an object.
        ImageBean imageBean = getImageBean(thumb);

        videoDetailsInfo.setThumb(imageBean);
        return videoDetailsInfo;
    }

    public VideoListBean getVideoListBeans(String data) {
        VideoListBean videoListBean = new VideoListBean();
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject course = jsonObject.optJSONObject("course");

            // The course is filled inline rather than with the loop body of getTeacherDetailsInfo,
            // and unlike there its avatar and num_of_play are not read.
            CourseBean courseBean = new CourseBean();

            courseBean.setId(course.optString("id"));
            courseBean.setOrg_id(course.optString("org_id"));
            courseBean.setName(course.optString("name"));
            courseBean.setShort_desc(course.optString("short_desc"));
            courseBean.setRank(course.optString("rank"));
            courseBean.setStatus(course.optInt("status"));
            courseBean.setNum_play(course.optString("num_play"));

            courseBean.setUpdate_time(course.optString("update_time"));
            courseBean.setCreate_time(course.optString("create_time"));

            videoListBean.setCourse(courseBean);


            JSONObject org = jsonObject.optJSONObject("org");
            // The org is built inline with the same fields as getOrg except recent_thumb, which is
            // left unset.
            OrganizationResult organizationResult = new OrganizationResult();
            organizationResult.setId(org.optString("id"));
            organizationResult.setName(org.optString("name"));
            organizationResult.setShort_desc(org.optString("short_desc"));
            organizationResult.setRecent_desc(org.optString("recent_desc"));
            organizationResult.setRole(org.optString("role"));
            organizationResult.setParent(org.optString("parent"));
            organizationResult.setCreate_time(org.optString("create_time"));
            organizationResult.setLast_time(org.optString("last_time"));
            organizationResult.setStatus(org.optString("status"));

            String orgImgAvatar = org.optString("avatar");
            ImageBean avatarBean = getImageBean(orgImgAvatar);
            organizationResult.setAvatar(avatarBean);


            videoListBean.setOrg(organizationResult);

            JSONArray videos = jsonObject.optJSONArray("videos");

            List<OrderInfoVideo> videosList = new ArrayList<>();

            for (int i = 0; i < videos.length(); i++) {

                // An element that is not an object makes getJSONObject throw; course and org are
                // already set by then, but setVideos is skipped and the partial list is lost.
                JSONObject object = videos.getJSONObject(i);

                OrderInfoVideo video = getVideo(object);

                videosList.add(video);


            }
            videoListBean.setVideos(videosList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return videoListBean;
    }

    /**
     * Builds one ImageBean from an image field's text, either a bare URL array or an object with
     * w, h and a u array. JSONException is caught here, so callers receive the bean with whatever
     * was set before the failure.
     */
    public ImageBean getImageBean(String str) {
        ImageBean imageBean = new ImageBean();
        try {
            // Text over ten characters that starts with [ is treated as a bare array. Everything
            // else, including "" and short arrays, is parsed as an object. Example: ["x.jpg"] has
            // 9 characters, so it goes to the object branch, fails there and returns an empty
            // ImageBean.
            if (str != null && !str.equals("") && str.startsWith("[") && str.length()>10){
                // At most three URLs fit here; unused slots stay null and later URLs are dropped.
                String[] thumbLists = new String[3];

                // Elements are read with optString, so a non-string element is stored as its JSON
                // text.
                JSONArray array = new JSONArray(str);

                if (array != null && array.length() >0 ){
                    for (int i = 0; i < array.length() && i < thumbLists.length; i++) {
                        String url =  array.optString(i);
                        thumbLists[i] = url;
                    }
                }
                imageBean.setU(thumbLists);

            }else{

                JSONObject imgObject = new JSONObject(str);

                if (imgObject != null ){
                    imageBean.setW(imgObject.optInt("w"));
                    imageBean.setH(imgObject.optInt("h"));

                    // Like the array branch this keeps at most three URLs, one fewer than the user
                    // avatar parser in UserDao.
                    String[] thumbLists = new String[3];

                    // u is read back as text and re-parsed. When it is missing, optString gives ""
                    // and the JSONArray constructor throws, so the bean keeps w and h but gets no
                    // URLs. Example: {"w":640,"h":480} yields w 640, h 480 and no u.
                    JSONArray array = new JSONArray(imgObject.optString("u"));

                    if (array != null && array.length() >0 ){
                        for (int i = 0; i < array.length() && i < thumbLists.length; i++) {
                            String url =  array.optString(i);
                            thumbLists[i] = url;
                        }
                    }
                    imageBean.setU(thumbLists);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imageBean;
    }
}
