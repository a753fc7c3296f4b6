/*
 * Shows every photo of one album directory in a three-column grid, lets the user tick photos to
 * attach, and returns the ticked paths to the caller. The launch intent carries the directory
 * name, the count already attached elsewhere and any earlier selection. loadData reads these and
 * fetches the directory's paths from SystemPhotoUtils. The adapter draws each cell from mPhotos
 * and mSelecteds. Its tick handler and onActivityResult both change mSelecteds and then refresh
 * the complete button through updateCheckButton. Tapping a thumbnail opens ImageBrowserActivity,
 * whose returned list replaces mSelecteds, and tapping the complete button sends the list back as
 * a FilePickerParcelObject.
 */
package com.melteza.filepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cj.pe.AppInfo;
import cn.cj.pe.R;

import com.melteza.protect.PasswordManager;

import ralrivia.contactlib.contacts.tools.GlideUtils;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.base.M9Activity;
import ralrivia.mail139.common.module.photo.ImageBrowserActivity;
import ralrivia.mail139.common.module.photo.SystemPhotoUtils;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.HeadIcon;

import java.util.ArrayList;
import java.util.List;

public class PictureGalleryActivity extends M9Activity implements View.OnClickListener {

    private GridView mPicGallery;
    private GridGalleryAdapter mAdapter;

    private String mOrigin;
    /**
     * Paths of the photos in the chosen directory, in the order SystemPhotoUtils gives them; may
     * be null, which getCount treats as an empty grid.
     */
    private List<String> mPhotos;

    private TextView mRightText;

    /**
     * Paths the user has ticked, shared by the grid cells, the complete button label and the image
     * browser; it starts from the caller's list and is replaced as a whole when the browser
     * returns a new one.
     */
    private ArrayList<String> mSelecteds = new ArrayList<>();
    private String mTitleName;
    /**
     * Number of attachments the caller already holds; it is added to the ticked count when the
     * limit of 10 is enforced.
     */
    private int mAlreadyCount;

    /**
     * Starts the gallery for a result under request code id, so the caller sees the outcome in its
     * onActivityResult; selecteds may be null, which loadData tolerates.
     */
    public static void actionResultPictureGalleryActivity(Activity context, int id, String origin, int alreadyCount,
                                                          String titleName, ArrayList<String> selecteds) {
        Intent intent = new Intent(context, PictureGalleryActivity.class);
        intent.putExtra("file_picker_origin", origin);
        intent.putExtra("file_picker_already_count", alreadyCount);
        intent.putExtra(PicturePickerActivity.DIRECTORY, titleName);
        intent.putStringArrayListExtra("select_pic_list", selecteds);
        context.startActivityForResult(intent, id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pe_sdk_picturepicker_gallery_main);

        // loadData must run before initView, because the title, the grid's paths and the first
        // button label all come from the fields it fills.
        loadData();
        initView();
    }

    private void loadData() {
        Intent intent = getIntent();
        mTitleName = intent.getStringExtra(PicturePickerActivity.DIRECTORY);
        // Looks up the paths by directory name in the photo group SystemPhotoUtils holds, so that
        // group has to be filled before this screen opens.
        mPhotos = SystemPhotoUtils.getInstance().getPhotoGroup().getPhotoListByDirectoryName(mTitleName);
        mOrigin = intent.getStringExtra("file_picker_origin");
        mAlreadyCount = intent.getIntExtra("file_picker_already_count", 0);

        ArrayList<String> ss = intent.getStringArrayListExtra("select_pic_list");
        // The list is absent when the caller had no prior selection, as with the Fragment launch
        // path of PicturePickerActivity, which never sets it.
        if (null != ss) {
            mSelecteds.addAll(ss);
        }
    }

    private void initView() {
        mPicGallery = (GridView) findViewById(R.id.picGallery);

        // setTitle must run before updateCheckButton because setTitle is where mRightText is
        // looked up.
        setTitle(this, mTitleName);

        mAdapter = new GridGalleryAdapter(this);
        mPicGallery.setAdapter(mAdapter);

        updateCheckButton(mSelecteds.size());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            ArrayList<String> selectList = data.getStringArrayListExtra(
                    "photo_data_result_code");
            // A RESULT_OK without the list leaves the current selection as it is; otherwise the
            // returned list object becomes mSelecteds and the grid and button are redrawn from it.
            if (null != selectList) {
                mSelecteds = selectList;
                mAdapter.notifyDataSetChanged();
                updateCheckButton(mSelecteds.size());
            }
        }
    }

    private void complete() {
        // An empty first argument and a copy of the selection are passed; the copy keeps the
        // mSelecteds.clear() that onClick runs right afterwards from emptying the list placed in
        // the result.
        FilePickerParcelObject object = new FilePickerParcelObject("", new ArrayList<>(mSelecteds), mSelecteds.size());
        Intent intent = new Intent();
        // The extra key is the class's canonical name, so a reader must use the same key to get
        // the object back.
        intent.putExtra(FilePickerParcelObject.class.getCanonicalName(), object);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Enables the complete button only when something is ticked and shows the count. For example,
     * filNum 3 gives the complete label followed by "(3)" in white with the skin's send-mail
     * colour applied, while 0 gives the plain label in gray on a button that cannot be clicked.
     */
    private void updateCheckButton(final int filNum) {
        mRightText.setClickable(filNum > 0);
        int drawableId = ContextCompat.getColor(AppInfo.getApp(), filNum > 0 ?
                R.color.pe_sdk_white : R.color.pe_sdk_text_gray);
        mRightText.setTextColor(drawableId);
        if (filNum > 0) {
            mRightText.setText(getString(R.string.pe_sdk_tag_complete) + "(" + filNum + ")");
            SkinManager.getInstance().setSendMailColor(mRightText);
        } else {
            mRightText.setText(getString(R.string.pe_sdk_tag_complete));
        }
    }

    /**
     * Wires the back icon and the complete text to this activity's onClick, applies the skin to
     * the action bar and puts txt in the subtitle; it also assigns mRightText, which
     * updateCheckButton relies on.
     */
    protected void setTitle(Activity activity, String txt) {
        HeadIcon headIcon = (HeadIcon) activity.findViewById(R.id.actionbar_back);
        headIcon.setOnClickListener(this);
        DrawableUtil.setViewSimpleSelector(activity, headIcon);
        View actionBar = PictureGalleryActivity.this.findViewById(R.id.action_bar);
        SkinManager.getInstance().setViewBackgroundColor(actionBar, false);
        SkinManager.getInstance().setImageViewResource(headIcon.getImageView(), "pe_sdk_ic_actionbar_back");

        mRightText = (TextView)findViewById(R.id.txt_send);
        mRightText.setTextSize(18);
        DrawableUtil.setViewSimpleSelector(activity, findViewById(R.id.inbox_edit));
        mRightText.setOnClickListener(this);
        View tmp = PictureGalleryActivity.this.findViewById(R.id.actionbar_title);
        SkinManager.getInstance().setViewBackgroundColor(tmp, false);


        TextView tv = (TextView) activity.findViewById(R.id.actionbar_title_sub);
        tv.setText(txt);
        SkinManager.getInstance().setTitleTextColor(tv, true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Completing sends the selection back; the clear that follows does not touch the copy
        // already placed in the result.
        if (id == R.id.txt_send) {
            complete();
            mSelecteds.clear();
            finish();
        } else if (id == R.id.actionbar_back) {
            mSelecteds.clear();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //检查密码锁屏
        PasswordManager.getInstance().checkPassword(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PasswordManager.getInstance().postCheckInApp();
    }

    /**
     * Grid adapter over the activity's mPhotos and mSelecteds; it keeps no list of its own, so
     * notifyDataSetChanged after mSelecteds is replaced is enough to redraw the ticks.
     */
    class GridGalleryAdapter extends BaseAdapter {
        private Context mContext;

        public GridGalleryAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return null == mPhotos ? 0 : mPhotos.size();
        }

        @Override
        public Object getItem(int position) {
            return mPhotos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            ImageView pic_picture;
            RelativeLayout pic_selected;
            ImageView pic_select_flag;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Cell side for three columns after a 40dp total margin; for example, a 1080px-wide
            // screen where dp2px gives 120 yields (1080 - 120) / 3 = 320px.
            final int w = (dm.widthPixels - AndroidUtil.dp2px(mContext, 40)) / 3;
            final ViewHolder holder;
            View v;
            // Sizes are set only when a cell is inflated; a recycled cell keeps the square size
            // from its first bind.
            if (convertView == null) {
                holder = new ViewHolder();
                v = View.inflate(mContext, R.layout.pe_sdk_picturepicker_gallery_item, null);
                holder.pic_picture = (ImageView) v.findViewById(R.id.pic_picture);
                ViewGroup.LayoutParams lp = holder.pic_picture.getLayoutParams();
                lp.width = w;
                lp.height = w;
                holder.pic_picture.setLayoutParams(lp);

                holder.pic_selected = (RelativeLayout) v.findViewById(R.id.pic_selected);
                holder.pic_select_flag = (ImageView) v.findViewById(R.id.iv_pic_select_flag);
                lp = holder.pic_selected.getLayoutParams();
                lp.width = w;
                lp.height = w;
                holder.pic_selected.setLayoutParams(lp);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                v = convertView;
            }

            String path = mPhotos.get(position);

            // Tick state is redrawn from mSelecteds on every bind, since a recycled view may still
            // show another photo's tick.
            holder.pic_selected.setBackgroundColor(mSelecteds.contains(path) ?
                    ContextCompat.getColor(PictureGalleryActivity.this, R.color.pe_sdk_bg_selected) : Color.TRANSPARENT);
            holder.pic_select_flag.setSelected(mSelecteds.contains(path));

            GlideUtils.loadImage(BaseApp.app, path, holder.pic_picture,
                    R.drawable.pe_sdk_photo_placeholder);

            // Listeners are replaced on every bind so that the captured position matches the photo
            // the cell now shows.
            holder.pic_picture.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Skipped when the directory name is null or empty. The browser gets the
                    // position, the directory name, the live selection and the already-attached
                    // count, and its result comes back through onActivityResult.
                    if (!TextUtils.isEmpty(mTitleName)) {
                        ImageBrowserActivity.startFromPhotoGallery(PictureGalleryActivity.this, position, mTitleName,
                                mSelecteds, mAlreadyCount);
                    }
                }
            });

            holder.pic_select_flag.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Guards against a stale position if the path list has shrunk since the cell
                    // was bound.
                    if (position < mPhotos.size()) {
                        String photoPath = mPhotos.get(position);

                        // Ticking toggles, so a path that is already ticked is removed.
                        if (mSelecteds.contains(photoPath)) {
                            holder.pic_select_flag.setSelected(false);
                            mSelecteds.remove(photoPath);
                            holder.pic_selected.setBackgroundColor(Color.TRANSPARENT);
                        } else {
                            // The limit counts existing attachments too. For example, with
                            // mAlreadyCount 7 and 3 ticked, 7 + 3 = 10 is not below 10, so a
                            // fourth tick is refused with a toast and returns before the button is
                            // updated.
                            if (mAlreadyCount + mSelecteds.size() < 10) {
                                holder.pic_selected.setBackgroundColor(ContextCompat.getColor(PictureGalleryActivity.this,
                                        R.color.pe_sdk_bg_selected));
                                holder.pic_select_flag.setSelected(true);
                                mSelecteds.add(photoPath);
                            } else {
                                ToastUtils.showShort("最多添加10个附件");
                                return;
                            }
                        }
                        updateCheckButton(mSelecteds.size());
                    }
                }
            });

            return v;
        }
    }
}
