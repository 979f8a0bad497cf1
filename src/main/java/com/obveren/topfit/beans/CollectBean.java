/*
 * Serves both directions of the favourites call: _t and pn are set for the request, while page and
 * list carry the reply and are read back. Each FavInfo holds its video as an OrderInfoVideo.
 */
package com.obveren.topfit.beans;

import com.obveren.topfit.beans.result.PageInfo;
import java.util.List;

/**
 * 我的收藏: the request (_t, pn) and the page of favourites read back
 */
public class CollectBean {
	private String _t;
	private int pn;
	private PageInfo page;
	private List<FavInfo> list;
	public void set_t(String _t) {
		this._t = _t;
	}
	public void setPn(int pn) {
		this.pn = pn;
	}
	public PageInfo getPage() {
		return page;
	}
	public void setPage(PageInfo page) {
		this.page = page;
	}
	public List<FavInfo> getList() {
		return list;
	}
	public void setList(List<FavInfo> list) {
		this.list = list;
	}
	/**
	 * FavInfo is an inner, non-static class, so every instance needs an enclosing CollectBean;
	 * this builds one bound to this bean, which outside code would otherwise write as bean.new
	 * FavInfo().
	 */
	public FavInfo getFavInfoBean() {
		return new FavInfo();
	}

	public class FavInfo {
		private String id;
		private String user_id;
		private String video_id;
		private String status;
		private String create_time;
		private OrderInfoVideo video;
		public void setId(String id) {
			this.id = id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public void setVideo_id(String video_id) {
			this.video_id = video_id;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
		public OrderInfoVideo getVideo() {
			return video;
		}
		public void setVideo(OrderInfoVideo video) {
			this.video = video;
		}
	}
}
