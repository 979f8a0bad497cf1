/*
 * Holder for teacher rows. It looks up the name text, the avatar image and the clickable layout
 * once in its constructor, so binding code can reuse these fields without calling findViewById
 * again.
 */
package com.obveren.topfit.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveren.topfit.R;

class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImage;
        TextView tvTeacherName;
        LinearLayout llTeacherLayout;

        public MyViewHolder(View view) {
            super(view);
            tvTeacherName= (TextView) view.findViewById(R.id.tv_teacherName);
            ivImage= (ImageView) view.findViewById(R.id.image_teacherHui);
            llTeacherLayout= (LinearLayout) view.findViewById(R.id.ll_teacherHui);
        }
    }
