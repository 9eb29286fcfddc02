/*
 * ListView adapter over FileInfo rows, each showing name, size or child count, a type icon, the
 * last-modified time and, for plain non-archive files, a check mark. The check state is looked up
 * in chooseList by file URL, so the caller owns both lists, and changes to either show only after
 * the adapter is told to refresh.
 */
package com.selsaria.speedTest.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaria.speedTest.R;
import com.selsaria.speedTest.activity.BaseActivity;
import com.selsaria.speedTest.bean.FileInfo;
import com.selsaria.tool.util.TimeUtil;

import java.util.List;

public @SuppressWarnings("ALL") class FileAdapter extends BaseAdapter {

    private List<FileInfo> fileList;
    private List<FileInfo> chooseList;
    private BaseActivity activity;

    public FileAdapter(BaseActivity activity, List<FileInfo> fileList, List<FileInfo> chooseList) {
        this.fileList = fileList;
        this.chooseList = chooseList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return fileList.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem and getItemId return fixed null and 0; getView reads rows straight from fileList
        // by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Holder pattern: a new row is inflated and its five child views found once, then stored
        // as the row's tag; recycled rows just read the tag back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent ignores the root element's own layout parameters.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_file_adapter, null);

            viewHolder.tvName = convertView.findViewById(R.id.item_book_name);
            viewHolder.tvSize = convertView.findViewById(R.id.item_book_size);
            viewHolder.tvTime = convertView.findViewById(R.id.item_book_time);
            viewHolder.ivIcon = convertView.findViewById(R.id.item_book_icon);
            viewHolder.ivRemove = convertView.findViewById(R.id.item_book_remove);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FileInfo fileInfo = fileList.get(position);
        viewHolder.tvName.setText(fileInfo.getFileName());
        // Directories show their child count followed by 项; files show the string from
        // getFileSize.
        viewHolder.tvSize.setText(fileInfo.isDirectory() ? fileInfo.getChildCount() + "项" : fileInfo.getFileSize());
        // Types 0 to 4 map to the txt, epub, pdf, html and zip icons; any other type keeps the txt
        // icon.
        int iconId = R.drawable.bg_txt;
        if (fileInfo.getType() == 0) {
            iconId = R.drawable.bg_txt;
        } else if (fileInfo.getType() == 1) {
            iconId = R.drawable.bg_epub;
        } else if (fileInfo.getType() == 2) {
            iconId = R.drawable.bg_pdf;
        } else if (fileInfo.getType() == 3) {
            iconId = R.drawable.bg_html;
        } else if (fileInfo.getType() == 4) {
            iconId = R.drawable.bg_zip;
        }

        // For a directory the folder icon replaces the type icon whatever its type.
        iconId = fileInfo.isDirectory() ? R.drawable.icon_folder : iconId;
        viewHolder.ivIcon.setImageResource(iconId);
        // The time text joins three TimeUtil strings built from the same timestamp, in this order.
        viewHolder.tvTime.setText(TimeUtil.getYearDayString(fileInfo.getLastModifiTime())
                + TimeUtil.getMorningAfternoon(fileInfo.getLastModifiTime())
                + TimeUtil.getTimeString(fileInfo.getLastModifiTime()));

        // Directories and type 4 entries hide the selector; every other row sets it visible and
        // picks checked or unchecked, so a recycled view never keeps the previous row's state.
        if (fileInfo.isDirectory()) {
            viewHolder.ivRemove.setVisibility(View.GONE);
        } else if (fileInfo.getType() == 4) {
            viewHolder.ivRemove.setVisibility(View.GONE);
        } else {
            viewHolder.ivRemove.setVisibility(View.VISIBLE);
            int imgId = R.drawable.icon_book_uncheck;
            if (containChooseFile(fileInfo)) {
                imgId = R.drawable.icon_book_checked;
            }
            viewHolder.ivRemove.setImageResource(imgId);
        }

        return convertView;
    }

    /**
     * Linear scan matching getFileUrl with equals, so cost grows with chooseList per row and two
     * FileInfo objects with the same URL count as one file.
     */
    public boolean containChooseFile(FileInfo file) {
        for (FileInfo info: chooseList) { if (info.getFileUrl().equals(file.getFileUrl())) return true; }
        return false;
    }

    /**
     * Caches one row's child views so getView avoids repeated findViewById calls.
     */
    private class ViewHolder {
        TextView tvName;
        TextView tvSize;
        TextView tvTime;
        ImageView ivIcon;
        ImageView ivRemove;
    }


}
