/*
 * Lists the device's photo albums in a two-column grid, each cell showing a cover image, the
 * directory name and its photo count. Tapping an album opens PictureGalleryActivity for it. Album
 * data comes from the shared SystemPhotoUtils group: cached groups are shown at once, and
 * otherwise a query is started and results arrive through the onPhotoUpdate client callback. The
 * launch extras (origin, already-attached count, request code and prior selection) are passed
 * straight on to the gallery. Whatever the gallery returns with data is forwarded unchanged to
 * this screen's caller, and then this screen closes.
 */
package com.melteza.filepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cj.pe.R;

import com.melteza.protect.PasswordManager;

import ralrivia.contactlib.contacts.tools.GlideUtils;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.base.M9Activity;
import ralrivia.mail139.common.module.photo.PictureItemObject;
import ralrivia.mail139.common.module.photo.SystemPhotoGroup;
import ralrivia.mail139.common.module.photo.SystemPhotoUtils;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.view.HeadIcon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PicturePickerActivity extends M9Activity implements View.OnClickListener,
        SystemPhotoUtils.PhotoClient<PictureItemObject> {

    /**
     * Intent extra key under which the album directory name is passed to PictureGalleryActivity.
     */
    public static final String DIRECTORY = "directoryName";
    private GridViewAdapter mAdapter;

    private int mAlreadyCount;
    private GridView mGridView;
    private SystemPhotoGroup mPhotoGroup;
    /**
     * Request code forwarded to the gallery; it defaults to 1 when the launch extra is missing.
     */
    private int mRequestCode;
    private String mOrigin;
    /**
     * Prior selection from the caller, or null when the screen was started through the Fragment
     * overload, which never sets it.
     */
    private ArrayList<String> mSelectedPhoto;

    /**
     * Starts the album list for a result, and a null selectedFiles leaves the selection extra
     * unset; the collection is copied into an ArrayList because Intent takes string lists only in
     * that type.
     */
    public static void actionResultFilePickerActivity(Activity context, int id, String origin,
                                                      int alreadyCount, Collection<String> selectedFiles) {
        Intent intent = new Intent(context, PicturePickerActivity.class);
        intent.putExtra("file_picker_origin", origin);
        intent.putExtra("file_picker_already_count", alreadyCount);
        intent.putExtra("pic_picker_code", id);
        if (null != selectedFiles) {
            intent.putStringArrayListExtra("select_pic_list",
                    new ArrayList<>(selectedFiles));
        }
        context.startActivityForResult(intent, id);
    }

    /**
     * Fragment variant: the result goes to the fragment's onActivityResult, and no prior selection
     * is passed.
     */
    public static void actionResultFilePickerActivity(Fragment fragment, int id, String origin, int alreadyCount) {
        Intent intent = new Intent(fragment.getActivity(), PicturePickerActivity.class);
        intent.putExtra("file_picker_origin", origin);
        intent.putExtra("file_picker_already_count", alreadyCount);
        intent.putExtra("pic_picker_code", id);
        fragment.startActivityForResult(intent, id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pe_sdk_picturepicker_main);
        // initView must come first because loadPhotos may call mAdapter.show, which needs the
        // adapter initView creates.
        initView();
        loadPhotos();
    }

    private void loadPhotos() {
        Intent intent = getIntent();
        mOrigin = intent.getStringExtra("file_picker_origin");
        mAlreadyCount = intent.getIntExtra("file_picker_already_count", 0);
        mRequestCode = intent.getIntExtra("pic_picker_code", 1);
        // Registers as the photo client before any query is started, so that query results have
        // this activity to reach through onPhotoUpdate.
        SystemPhotoUtils.getInstance().setPhotoClient(this);
        mPhotoGroup = SystemPhotoUtils.getInstance().getPhotoGroup();
        List<PictureItemObject> photoGroupList = mPhotoGroup.getGroupList();
        // A null or empty cached list starts a fresh query instead of leaving the grid blank.
        if (photoGroupList != null && !photoGroupList.isEmpty()) {
            mAdapter.show(photoGroupList);
        } else {
            SystemPhotoUtils.getInstance().queryAllPhotoGroup();
        }

        mSelectedPhoto = intent.getStringArrayListExtra("select_pic_list");
    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.picMainGallery);
        mAdapter = new GridViewAdapter(getApplicationContext());
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem reads from the adapter's own copy of the albums, so the position maps to
                // what the grid shows.
                PictureItemObject itemObject = (PictureItemObject) mAdapter.getItem(position);
                if (null != itemObject) {
                    PictureGalleryActivity.actionResultPictureGalleryActivity(PicturePickerActivity.this,
                            mRequestCode, mOrigin, mAlreadyCount, itemObject.directoryName, mSelectedPhoto);
                }
            }
        });
        mGridView.setAdapter(mAdapter);
        setTitle(this, "相册");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The gallery closes through its back button without a result, so data is null; returning
        // here keeps the album list open for another choice.
        if (null == data) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that has data is passed to this screen's caller before closing, whatever its
        // result code or request code, so the caller reads the gallery's FilePickerParcelObject
        // directly.
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onPhotoUpdate(List<PictureItemObject> list) {
        mAdapter.show(list);
    }

    @Override
    protected void onDestroy() {
        // Removes this activity's registration from the shared SystemPhotoUtils, keyed by
        // getClientType.
        SystemPhotoUtils.getInstance().removePhotoClient(getClientType());
        super.onDestroy();
    }

    /**
     * The left back icon is wired but hidden at the end, so the visible right cancel icon is the
     * only exit handled in onClick.
     */
    protected void setTitle(Activity activity, String txt) {
        HeadIcon iconView = (HeadIcon) activity.findViewById(R.id.actionbar_left_view);
        iconView.setOnClickListener(this);
        DrawableUtil.setViewSimpleSelector(activity, iconView);
        SkinManager.getInstance().setImageViewResource(iconView.getImageView(),
                "pe_sdk_ic_actionbar_back");
        HeadIcon cancelView = (HeadIcon) activity.findViewById(R.id.actionbar_right_view);
        SkinManager.getInstance().setImageViewResource(cancelView.getImageView(), "pe_sdk_ic_actionbar_cancel");
        DrawableUtil.setViewSimpleSelector(activity, cancelView);
        cancelView.setOnClickListener(this);
        cancelView.setVisibility(View.VISIBLE);
        View tmp = PicturePickerActivity.this.findViewById(R.id.actionbar_title);
        SkinManager.getInstance().setViewBackgroundColor(tmp, false);

        TextView tv = (TextView) activity.findViewById(R.id.actionbar_sub_title_center);
        tv.setText(txt);
        SkinManager.getInstance().setTitleTextColor(tv, true);
        iconView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel finishes without setResult, so the caller receives RESULT_CANCELED and no data.
        if (id == R.id.actionbar_right_view) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PasswordManager.getInstance().checkPassword(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PasswordManager.getInstance().postCheckInApp();
    }


    /**
     * Keeps its own copy of the album list, which show clears and refills before redrawing the
     * grid.
     */
    class GridViewAdapter extends BaseAdapter {
        private Context mContext;
        private List<PictureItemObject> objects;

        public GridViewAdapter(Context context) {
            this.mContext = context;
            this.objects = new ArrayList<>();
        }

        /**
         * objectList must not be null, since addAll throws on a null collection.
         */
        public void show(List<PictureItemObject> objectList) {
            objects.clear();
            objects.addAll(objectList);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        @Override
        public Object getItem(int position) {
            return objects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Cell side for two columns after a 30dp total margin; for example, 1080px wide with
            // dp2px giving 90 yields (1080 - 90) / 2 = 495px.
            int w = (dm.widthPixels - AndroidUtil.dp2px(mContext, 30)) / 2;

            ViewHolder holder;
            View v;

            PictureItemObject item = objects.get(position);
            // Only freshly inflated cells are resized; recycled cells keep their size.
            if (convertView == null) {
                holder = new ViewHolder();
                v = View.inflate(mContext, R.layout.pe_sdk_picturepicker_item, null);
                holder.pic_picture = (ImageView) v.findViewById(R.id.pic_picture);
                ViewGroup.LayoutParams lp = holder.pic_picture.getLayoutParams();
                lp.width = w;
                lp.height = w;
                holder.pic_picture.setLayoutParams(lp);

                holder.pic_directory = (TextView) v.findViewById(R.id.pic_directory);
                holder.pic_count = (TextView) v.findViewById(R.id.pic_count);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                v = convertView;
            }

            GlideUtils.loadImage(BaseApp.app, item.picPath, holder.pic_picture,
                    R.drawable.pe_sdk_photo_placeholder);
            holder.pic_directory.setText(item.directoryName);
            // The count is turned into a string before it is shown.
            holder.pic_count.setText(item.count + "");
            return v;
        }

        private class ViewHolder {
            ImageView pic_picture;
            TextView pic_directory;
            TextView pic_count;
        }
    }

    /**
     * Client key that onDestroy passes to SystemPhotoUtils to remove this activity's registration.
     */
    @Override
    public int getClientType() {
        return 150;
    }

}
