/*
 * Stand-in for LoadMoreRecylerView of the "easyrecyclerview" library
 * (com.hellosliu.easyrecyclerview), which no package registry serves. A small working replacement
 * written from the app's callers, not the maker's code: a FrameLayout holding a RecyclerView (child
 * 0) and a slot for an empty view. The adapter given to setAdapter is wrapped in one that adds a
 * header row (the views given to addHeaderView) and one footer row at the bottom. The footer shows
 * the loading view while more may come, the end view after setDataEnd() and the error view after
 * setNetWorkError() (a tap on it calls onReload()). onRefresh() is called once when the user
 * scrolls down to the footer while idle; onRefreshComplete() makes the list idle again.
 */
package com.hellosliu.easyrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hellosliu.easyrecyclerview.listener.OnRefreshListener;

import java.util.List;

public class LoadMoreRecylerView extends FrameLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_END = 3;

    private static final int TYPE_HEADER = -10001;
    private static final int TYPE_FOOTER = -10002;

    private final RecyclerView recyclerView;
    private final FrameLayout emptyLayout;
    private final LinearLayout headerLayout;
    private final FrameLayout footerLayout;
    private View loadingView;
    private View errorView;
    private View endView;
    private int state = STATE_IDLE;
    private OnRefreshListener onRefreshListener;
    private RecyclerView.Adapter adapter;
    private WrapAdapter wrapAdapter;

    public LoadMoreRecylerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecylerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecylerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyLayout = new FrameLayout(context);
        emptyLayout.setVisibility(GONE);
        addView(emptyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footerLayout = new FrameLayout(context);
        footerLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        loadingView = defaultFooter("加载中…");
        errorView = defaultFooter("加载失败，点击重试");
        endView = defaultFooter("没有更多了");
        showFooter();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    private TextView defaultFooter(String text) {
        TextView view = new TextView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        fullRowSpans();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (wrapAdapter == null || adapter != this.adapter) {
            if (wrapAdapter != null) {
                this.adapter.unregisterAdapterDataObserver(wrapAdapter.observer);
            }
            this.adapter = adapter;
            wrapAdapter = new WrapAdapter(adapter);
            adapter.registerAdapterDataObserver(wrapAdapter.observer);
            recyclerView.setAdapter(wrapAdapter);
        } else {
            wrapAdapter.notifyDataSetChanged();
        }
        fullRowSpans();
        showList();
    }

    public void addHeaderView(View view) {
        detach(view);
        headerLayout.addView(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    /** Views for the footer's states; a null argument keeps the built-in view. */
    public void setCustomerLoadFooter(View loadingView, View errorView, View endView) {
        if (loadingView != null) {
            this.loadingView = loadingView;
        }
        if (errorView != null) {
            this.errorView = errorView;
        }
        if (endView != null) {
            this.endView = endView;
        }
        showFooter();
    }

    /** The page asked for has arrived (or the list was reloaded): idle again. */
    public void onRefreshComplete() {
        setState(STATE_IDLE);
    }

    public void setDataEnd() {
        setState(STATE_END);
    }

    public void setNetWorkError() {
        setState(STATE_ERROR);
    }

    /** Shows the view in place of the list until the next setAdapter or data. */
    public void showEmptyView(View view) {
        if (view.getParent() != emptyLayout) {
            detach(view);
            emptyLayout.removeAllViews();
            emptyLayout.addView(view);
        }
        emptyLayout.setVisibility(VISIBLE);
        recyclerView.setVisibility(GONE);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return recyclerView.getVisibility() == VISIBLE && recyclerView.canScrollVertically(direction);
    }

    private void showList() {
        emptyLayout.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
    }

    private void setState(int newState) {
        state = newState;
        showFooter();
    }

    private void showFooter() {
        View view = state == STATE_END ? endView : state == STATE_ERROR ? errorView : loadingView;
        if (view == errorView) {
            errorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (state == STATE_ERROR) {
                        setState(STATE_LOADING);
                        if (onRefreshListener != null) {
                            onRefreshListener.onReload();
                        }
                    }
                }
            });
        }
        if (view.getParent() != footerLayout) {
            detach(view);
            footerLayout.removeAllViews();
            footerLayout.addView(view);
        }
    }

    private void checkLoadMore() {
        if (state != STATE_IDLE || onRefreshListener == null || wrapAdapter == null
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (last == wrapAdapter.getItemCount() - 1) {
            setState(STATE_LOADING);
            onRefreshListener.onRefresh();
        }
    }

    private int headerCount() {
        return headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    /** With a grid, the header and footer rows take the whole width; other rows keep their spans. */
    private void fullRowSpans() {
        if (wrapAdapter != null && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            GridLayoutManager.SpanSizeLookup current = manager.getSpanSizeLookup();
            if (current instanceof FullRowSpans) {
                current = ((FullRowSpans) current).previous;
            }
            manager.setSpanSizeLookup(new FullRowSpans(manager, current));
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private class FullRowSpans extends GridLayoutManager.SpanSizeLookup {
        final GridLayoutManager manager;
        final GridLayoutManager.SpanSizeLookup previous;

        FullRowSpans(GridLayoutManager manager, GridLayoutManager.SpanSizeLookup previous) {
            this.manager = manager;
            this.previous = previous;
        }

        @Override
        public int getSpanSize(int position) {
            if (wrapAdapter == null) {
                return previous.getSpanSize(position);
            }
            int type = wrapAdapter.getItemViewType(position);
            if (type == TYPE_HEADER || type == TYPE_FOOTER) {
                return manager.getSpanCount();
            }
            return previous.getSpanSize(position - headerCount());
        }
    }

    /** The given adapter's rows between a header row and the footer row. */
    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        final RecyclerView.Adapter inner;

        WrapAdapter(RecyclerView.Adapter inner) {
            this.inner = inner;
        }

        final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
                changed();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headerCount(), itemCount);
                changed();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headerCount(), itemCount, payload);
                changed();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerCount(), itemCount);
                changed();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerCount(), itemCount);
                changed();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + headerCount() + i, toPosition + headerCount() + i);
                }
                changed();
            }

            private void changed() {
                if (inner.getItemCount() > 0) {
                    showList();
                }
            }
        };

        @Override
        public int getItemCount() {
            return headerCount() + inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                return TYPE_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position - headerCount());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                // a fresh frame per holder; the header or footer layout is moved into it when bound
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(frame) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = holder.getItemViewType();
            if (type == TYPE_HEADER || type == TYPE_FOOTER) {
                View content = type == TYPE_HEADER ? headerLayout : footerLayout;
                ViewGroup frame = (ViewGroup) holder.itemView;
                if (content.getParent() != frame) {
                    detach(content);
                    frame.removeAllViews();
                    frame.addView(content);
                }
                return;
            }
            inner.onBindViewHolder(holder, position - headerCount());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            int type = holder.getItemViewType();
            if (type == TYPE_HEADER || type == TYPE_FOOTER) {
                onBindViewHolder(holder, position);
                return;
            }
            inner.onBindViewHolder(holder, position - headerCount(), payloads);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView rv) {
            inner.onAttachedToRecyclerView(rv);
            fullRowSpans();
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView rv) {
            inner.onDetachedFromRecyclerView(rv);
        }
    }
}
