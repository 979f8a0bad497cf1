/*
 * Reply of the home carousel, read only through getters: a list of BannerCharge entries.
 */
package com.obveren.topfit.beans;

import java.util.List;

/**
 * 首页轮播图
 */
public class BannerBean {
	private List<BannerCharge> carousel;
	public List<BannerCharge> getCarousel() {
		return carousel;
	}

	/**
	 * type: 1 web page, 2 teacher, 3 course, 4 organization, 5 video, 6 top-up.
	 */
	public static class BannerCharge {
		private List<String> avatar;
		/**
		 * type is a String like every field here, so it is matched as text, "1" to "6", not as an
		 * int.
		 */
		private String type;
		private String url;
		private String title;
		private String their_id;
		private String course_id;
		public List<String> getAvatar() {
			return avatar;
		}
		public String getType() {
			return type;
		}
		public String getUrl() {
			return url;
		}
		public String getTitle() {
			return title;
		}
		public String getTheir_id() {
			return their_id;
		}
		public String getCourse_id() {
			return course_id;
		}
	}
}
