/*
 * Lets the user file an after-sales request for an order or one order item, with a reason, a
 * description and up to five uploaded photos. initView reads the router parameters and asks the
 * presenter for the order data. showApplyResult then fills either a single-product card with a
 * quantity stepper or a list for several items. Each photo goes through the chooser, PhotoHelper's
 * camera or gallery, a crop into photoUri and uploadBitmap, which appends the returned URL to
 * picPaths and redraws the five slots. Submitting checks the inputs, builds one AftersalesIn per
 * item and hands everything to the presenter, whose outcome comes back through onSubmitResult.
 */
package com.jalvolor.mine.aftersales;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.mine.R;
import com.jalvolor.mine.adapter.AftersalesApplyAdapter;
import com.jalvolor.mine.bean.AftersalesApplyBean;
import com.jalvolor.mine.bean.AftersalesIn;
import com.jalvolor.mine.personal.PersonalPopupWindow;
import com.jalvolor.mine.presenter.AftersalesApplyPresenter;
import com.jalvolor.mine.presenter.AftersalesApplyView;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.bean.UploadBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.PhotoHelper;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.view.ChoosePopupWindow;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;
import com.jalvolor.taipulibrary.view.wheelview.WheelView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Opened through the "customService" route; the three string parameters arrive as intent extras
 * and are read in initView.
 */
@Router(value = "customService", stringParams = {"isEntire", "soItemCode", "soCode"})
public class AftersalesApplyActivity extends BaseActivity<AftersalesApplyPresenter> implements View.OnClickListener, AftersalesApplyView {

    private ImageView productIcon;
    private TextView curPriceText;
    private TextView priceText;
    private TextView nameText;
    private TextView descText;
    private TextView numText;
    private ImageView subtractButton;
    private TextView countText;
    private ImageView addButton;
    private RelativeLayout typeLayout;
    private RecyclerView itemRecyclerView;
    private TextView aftersalesPriceText;
    private TextView returnText;
    private TextView changeText;
    private TextView reasonDetailText;
    private EditText describeEdit;
    private TextView picText;
    private RelativeLayout imagesLayout;
    private RelativeLayout images01Layout;
    private RelativeLayout images02Layout;
    private RelativeLayout images03Layout;
    private RelativeLayout images04Layout;
    private RelativeLayout images05Layout;
    private ImageView delButton01;
    private ImageView delButton02;
    private ImageView delButton03;
    private ImageView delButton04;
    private ImageView delButton05;
    private ImageView imageView01;
    private ImageView imageView02;
    private ImageView imageView03;
    private ImageView imageView04;
    private ImageView imageView05;

    private PersonalPopupWindow personalPhotoHelper;
    private PhotoHelper photoHelper;
    // URL returned by the most recent successful upload; the same value is appended to picPaths.
    private String lastUploadedUrl = "";
    // Target of the crop step: it is set when a gallery pick or camera capture returns, and
    // decoded when the crop result comes back, so a crop result relies on one of those branches
    // having run first.
    private Uri photoUri;
    private PopupWindow reasonPopup;
    // Order data from the presenter; null until showApplyResult runs, and read by the reason
    // picker and by submit.
    private AftersalesApplyBean applyBean;
    private int refundMode = 2;
    // JPEG written by uploadBitmap and read again inside its token callback to build the upload
    // request.
    private File tempFile;
    // Uploaded picture URLs in slot order: index i is shown in slot i+1, and the list size (0 to
    // 5) decides which slots refreshPicViews shows.
    List<String> picPaths = new ArrayList<>();
    // Router value; "1" hides the quantity row in initView and is passed unchanged to both
    // presenter calls.
    private String entireFlag = "1";
    private String soItemCodeValue = "";
    private String soCodeValue = "";
    // 1 after the return option is tapped, 2 after the change option; starts at 1 and is sent as a
    // string on submit.
    private int refundType = 1;
    // Upper bound of the single-item stepper, taken from the item's grfNum; returnNum moves
    // between 1 and this value.
    private int maxReturnNum = 0;
    private int returnNum = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_aftersalesapply;
    }

    @Override
    public void initPresenter() {
        presenter = new AftersalesApplyPresenter(this);
    }

    public void onEmptyState() {
    }

    @Override
    public void initView() {
        // The presenter request below uses these values as read, and its data is displayed later
        // through showApplyResult.
        entireFlag = getIntent().getStringExtra("isEntire");
        soItemCodeValue = getIntent().getStringExtra("soItemCode");
        soCodeValue = getIntent().getStringExtra("soCode");
        // A whole-order request has no per-item quantity, so the count row is hidden.
        if ("1".equals(entireFlag)) {
            findViewById(R.id.ll_count).setVisibility(View.GONE);
        }
        showLoading();
        presenter.apply(entireFlag, soItemCodeValue, soCodeValue);

        TextView submitText = findViewById(R.id.tv_submit);
        TextView tipText = findViewById(R.id.tv_tip);
        productIcon = findViewById(R.id.iv_icon);
        curPriceText = findViewById(R.id.tv_curPrice);
        priceText = findViewById(R.id.tv_price);
        // setFlags replaces all of the paint's flags, so anti-aliasing is set again together with
        // strike-through for the original price.
        priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        nameText = findViewById(R.id.tv_name);
        descText = findViewById(R.id.tv_desc);
        numText = findViewById(R.id.tv_num);
        subtractButton = findViewById(R.id.tv_subtract);
        countText = findViewById(R.id.tv_count);
        addButton = findViewById(R.id.tv_add);
        typeLayout = findViewById(R.id.rl_type01);
        itemRecyclerView = findViewById(R.id.rl_recyclerView);
        aftersalesPriceText = findViewById(R.id.tv_aftersales_price);
        TextView tipText2 = findViewById(R.id.tv_change_tip);
        returnText = findViewById(R.id.tv_return);
        changeText = findViewById(R.id.tv_change);
        reasonDetailText = findViewById(R.id.tv_reason_detail);
        describeEdit = findViewById(R.id.et_describe);
        picText = findViewById(R.id.tv_pic);
        imagesLayout = findViewById(R.id.rl_images);
        images01Layout = findViewById(R.id.rl_images01);
        images02Layout = findViewById(R.id.rl_images02);
        images03Layout = findViewById(R.id.rl_images03);
        images04Layout = findViewById(R.id.rl_images04);
        images05Layout = findViewById(R.id.rl_images05);
        delButton01 = findViewById(R.id.iv_image01_del);
        delButton02 = findViewById(R.id.iv_image02_del);
        delButton03 = findViewById(R.id.iv_image03_del);
        delButton04 = findViewById(R.id.iv_image04_del);
        delButton05 = findViewById(R.id.iv_image05_del);
        imageView01 = findViewById(R.id.image01);
        imageView02 = findViewById(R.id.image02);
        imageView03 = findViewById(R.id.image03);
        imageView04 = findViewById(R.id.image04);
        imageView05 = findViewById(R.id.image05);

        findViewById(R.id.rl_reason).setOnClickListener(this);
        returnText.setOnClickListener(this);
        changeText.setOnClickListener(this);
        imageView01.setOnClickListener(this);
        imageView02.setOnClickListener(this);
        imageView03.setOnClickListener(this);
        imageView04.setOnClickListener(this);
        imageView05.setOnClickListener(this);
        delButton01.setOnClickListener(this);
        delButton02.setOnClickListener(this);
        delButton03.setOnClickListener(this);
        delButton04.setOnClickListener(this);
        delButton05.setOnClickListener(this);
        submitText.setOnClickListener(this);
        // Initial state with no pictures: only slot 1 is visible, showing the camera icon. This
        // call also runs dismissLoading, even while apply is still pending.
        refreshPicViews();
    }

    @Override
    public void showApplyResult(final AftersalesApplyBean bean) {
        // Stored before the null check, so a null result also drops any earlier data and the
        // reason picker then has nothing to show.
        applyBean = bean;
        if (bean == null) return;
        if (bean.getGrfItems() != null) {
            // One item: show the product card with a stepper. The starting count is the item's
            // grfNum, which is also the maximum, so the user can only lower the count and raise it
            // back.
            if (bean.getGrfItems().size() == 1) {
                typeLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(this, bean.getGrfItems().get(0).getPicPath(), productIcon);
                nameText.setText(bean.getGrfItems().get(0).getProductName());
                descText.setText(bean.getGrfItems().get(0).getProductSubtitle());
                curPriceText.setText(getResources().getString(R.string.common_price) + bean.getGrfItems().get(0).getPayPrice());
                priceText.setText(getResources().getString(R.string.common_price) + bean.getGrfItems().get(0).getPrice());
                numText.setText("x " + bean.getGrfItems().get(0).getItemNum());
                countText.setText(bean.getGrfItems().get(0).getGrfNum() + "");
                maxReturnNum = bean.getGrfItems().get(0).getGrfNum();
                returnNum = bean.getGrfItems().get(0).getGrfNum();
                // Each step recomputes the shown refund as payPrice times returnNum; e.g. payPrice
                // 25 with returnNum going from 2 to 3 shows 75. The listener captures this bean,
                // and a later showApplyResult replaces it with one bound to the new bean.
                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (returnNum < maxReturnNum) {
                            returnNum += 1;
                            countText.setText(returnNum + "");
                            aftersalesPriceText.setText(getResources().getString(R.string.common_price) + bean.getGrfItems().get(0).getPayPrice() * returnNum);
                        }
                    }
                });
                subtractButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops at 1, so the count never reaches zero.
                        if (returnNum > 1) {
                            returnNum -= 1;
                            countText.setText(returnNum + "");
                            aftersalesPriceText.setText(getResources().getString(R.string.common_price) + bean.getGrfItems().get(0).getPayPrice() * returnNum);
                        }
                    }
                });
            } else if (bean.getGrfItems().size() > 1) {
                typeLayout.setVisibility(View.GONE);
                AftersalesApplyAdapter adapter = new AftersalesApplyAdapter(Glide.with(this), bean.getGrfItems());
                itemRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
                adapter.bindToRecyclerView(itemRecyclerView);
            }
        }
        // Runs for any non-null bean and shows the server's refundAmount until a stepper tap
        // replaces it with its own product.
        aftersalesPriceText.setText(getResources().getString(R.string.common_price) + bean.getRefundAmount());
    }

    @Override
    public void onSubmitResult(int result) {
        if (result == 0) {
            dismissLoading();
        } else if (result == 1) {
            dismissLoading();
            JalvolorRouter.openPage("after_sales");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The two refund options act as a radio pair: the tapped one gets the choice drawable and
        // the other gets choice_no. setCompoundDrawables draws with each drawable's existing
        // bounds, which is why setBounds comes first.
        if (v.getId() == R.id.tv_return) {
            refundType = 1;
            Drawable drawable1 = getResources().getDrawable(R.drawable.choice);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight()); //设置边界
            returnText.setCompoundDrawables(drawable1, null, null, null);
            Drawable drawable2 = getResources().getDrawable(R.drawable.choice_no);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight()); //设置边界
            changeText.setCompoundDrawables(drawable2, null, null, null);
            // The change tip is shown only while the change option is selected.
            findViewById(R.id.ll_change_tip).setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_change) {
            refundType = 2;
            Drawable drawable1 = getResources().getDrawable(R.drawable.choice);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight()); //设置边界
            changeText.setCompoundDrawables(drawable1, null, null, null);
            Drawable drawable2 = getResources().getDrawable(R.drawable.choice_no);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight()); //设置边界
            returnText.setCompoundDrawables(drawable2, null, null, null);
            findViewById(R.id.ll_change_tip).setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.image01) {
            if (picPaths == null || picPaths.size() < 1) {
                // PhotoHelper is created here on first use; showPhotoChooser and onActivityResult
                // both depend on it existing.
                if (photoHelper == null) {
                    photoHelper = new PhotoHelper(this);
                }
                showPhotoChooser();
            } else {
                HashMap<String, Object> params = new HashMap<>();
                params.put("pics", joinPics(picPaths));
                JalvolorRouter.openRouteWithParams(this, "photo_view", params);
            }
        } else if (v.getId() == R.id.image02) {
            if (picPaths == null || picPaths.size() < 2) {
                if (photoHelper == null) {
                    photoHelper = new PhotoHelper(this);
                }
                showPhotoChooser();
            } else {
                HashMap<String, Object> params = new HashMap<>();
                params.put("pics", joinPics(picPaths));
                JalvolorRouter.openRouteWithParams(this, "photo_view", params);
            }
        } else if (v.getId() == R.id.image03) {
            if (picPaths == null || picPaths.size() < 3) {
                if (photoHelper == null) {
                    photoHelper = new PhotoHelper(this);
                }
                showPhotoChooser();
            } else {
                HashMap<String, Object> params = new HashMap<>();
                params.put("pics", joinPics(picPaths));
                JalvolorRouter.openRouteWithParams(this, "photo_view", params);
            }
        } else if (v.getId() == R.id.image04) {
            if (picPaths == null || picPaths.size() < 4) {
                if (photoHelper == null) {
                    photoHelper = new PhotoHelper(this);
                }
                showPhotoChooser();
            } else {
                HashMap<String, Object> params = new HashMap<>();
                params.put("pics", joinPics(picPaths));
                JalvolorRouter.openRouteWithParams(this, "photo_view", params);
            }
        } else if (v.getId() == R.id.image05) {
            if (picPaths == null || picPaths.size() < 5) {
                if (photoHelper == null) {
                    photoHelper = new PhotoHelper(this);
                }
                showPhotoChooser();
            } else {
                HashMap<String, Object> params = new HashMap<>();
                params.put("pics", joinPics(picPaths));
                JalvolorRouter.openRouteWithParams(this, "photo_view", params);
            }
        } else if (v.getId() == R.id.iv_image01_del) {
            picPaths.remove(0);
            refreshPicViews();
        } else if (v.getId() == R.id.iv_image02_del) {
            picPaths.remove(1);
            refreshPicViews();
        } else if (v.getId() == R.id.iv_image03_del) {
            picPaths.remove(2);
            refreshPicViews();
        } else if (v.getId() == R.id.iv_image04_del) {
            picPaths.remove(3);
            refreshPicViews();
        } else if (v.getId() == R.id.iv_image05_del) {
            picPaths.remove(4);
            refreshPicViews();
        } else if (v.getId() == R.id.rl_reason) {
            // The picker opens only after order data with a reason list has arrived.
            if (applyBean != null && applyBean.getGrfReason() != null)
                showReasonPicker(applyBean.getGrfReason());
        } else if (v.getId() == R.id.tv_submit) {
            // Checks run in this order and stop at the first failure, which shows a toast; the
            // reason text comes from the picker and the description from the user.
            if (TextUtils.isEmpty(reasonDetailText.getText().toString())) {
                ToastUtil.show("售后原因不能为空");
                return;
            } else if (TextUtils.isEmpty(describeEdit.getText().toString())) {
                ToastUtil.show("原因描述不能为空");
                return;
            } else if (applyBean.getGrfItems() == null || applyBean.getGrfItems().size() <= 0) {
                return;
            }

            List<AftersalesIn> inList = new ArrayList<>();
            AftersalesIn in = new AftersalesIn();
            // One item sends the stepper's returnNum; several items send each item's grfNum as
            // held in applyBean.
            if (applyBean.getGrfItems().size() == 1) {
                in = new AftersalesIn();
                in.setGrfNum(returnNum);
                in.setSoItemCode(applyBean.getGrfItems().get(0).getSoItemCode());
                inList.add(in);
            } else {
                for (int i = 0; i < applyBean.getGrfItems().size(); i++) {
                    in = new AftersalesIn();
                    in.setGrfNum(applyBean.getGrfItems().get(i).getGrfNum());
                    in.setSoItemCode(applyBean.getGrfItems().get(i).getSoItemCode());
                    inList.add(in);
                }
            }
            // Loading stays up until onSubmitResult hides it. picPaths is sent as the list of
            // uploaded URLs, not as local files.
            showLoading();
            presenter.submitApply(entireFlag, refundType + "", soCodeValue, reasonDetailText.getText().toString(), describeEdit.getText().toString(), picPaths, inList);
        }
    }

    // Shows a bottom wheel popup of reasons. If the current text is not among them, for instance
    // empty on first open, the first reason is written at once, so opening the picker is enough to
    // pass the reason check on submit. The wheel always starts at index 0, and every scroll writes
    // the selected reason straight into reasonDetailText.
    private void showReasonPicker(final List<String> datas) {
        if (datas == null || datas.size() < 1) return;
        if (datas.indexOf(reasonDetailText.getText().toString()) == -1) {
            reasonDetailText.setText(datas.get(0));
        }
        View rootView = LayoutInflater.from(this).inflate(R.layout.popup_sale_after_reason, null);
        WheelView wheelView = rootView.findViewById(R.id.reason_wheel_view);
        wheelView.setItems(datas, 0);
        TextView finish = rootView.findViewById(R.id.reason_tv_finish);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonPopup.dismiss();
            }
        });
        wheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String s) {
                reasonDetailText.setText(s);
            }
        });

        // A tap while the popup is already open returns here without showing a second one; the
        // view built above is discarded.
        if (reasonPopup != null && reasonPopup.isShowing()) return;
        reasonPopup = DialogUtils.showBottomPopup(this, rootView, Gravity.BOTTOM);
        // Tapping the area outside the sheet closes it, as the finish button does.
        rootView.findViewById(R.id.outsize_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonPopup.dismiss();
            }
        });
    }

    // Shows picPaths.size() + 1 slots, capped at five. Filled slots load their URL and show a
    // delete button, and the next slot shows the camera icon with no delete button. E.g. 2
    // pictures fill slots 1 and 2 with images and delete buttons, show the camera in slot 3 and
    // hide slots 4 and 5. With 5 pictures there is no camera slot; a size above 5 matches no case
    // and leaves the views as they were.
    private void refreshPicViews() {
        dismissLoading();
        // No pictures: only slot 1 is shown, as the camera slot.
        if (picPaths == null || picPaths.size() == 0) {
            images01Layout.setVisibility(View.VISIBLE);
            images02Layout.setVisibility(View.GONE);
            images03Layout.setVisibility(View.GONE);
            images04Layout.setVisibility(View.GONE);
            images05Layout.setVisibility(View.GONE);
            delButton01.setVisibility(View.GONE);
            delButton02.setVisibility(View.GONE);
            delButton03.setVisibility(View.GONE);
            delButton04.setVisibility(View.GONE);
            delButton05.setVisibility(View.GONE);
            imageView01.setImageResource(R.drawable.icon_camera);
            delButton01.setVisibility(View.GONE);
            return;
        } else {
            switch (picPaths.size()) {
                case 1:
                    delButton01.setVisibility(View.VISIBLE);
                    delButton02.setVisibility(View.GONE);
                    delButton03.setVisibility(View.GONE);
                    delButton04.setVisibility(View.GONE);
                    delButton05.setVisibility(View.GONE);

                    images01Layout.setVisibility(View.VISIBLE);
                    images02Layout.setVisibility(View.VISIBLE);
                    images03Layout.setVisibility(View.GONE);
                    images04Layout.setVisibility(View.GONE);
                    images05Layout.setVisibility(View.GONE);

                    ImageLoader.loadImage(this, picPaths.get(0), imageView01);
                    imageView02.setImageResource(R.drawable.icon_camera);
                    delButton02.setVisibility(View.GONE);
                    break;
                case 2:
                    delButton01.setVisibility(View.VISIBLE);
                    delButton02.setVisibility(View.VISIBLE);
                    delButton03.setVisibility(View.GONE);
                    delButton04.setVisibility(View.GONE);
                    delButton05.setVisibility(View.GONE);

                    images01Layout.setVisibility(View.VISIBLE);
                    images02Layout.setVisibility(View.VISIBLE);
                    images03Layout.setVisibility(View.VISIBLE);
                    images04Layout.setVisibility(View.GONE);
                    images05Layout.setVisibility(View.GONE);
                    ImageLoader.loadImage(this, picPaths.get(0), imageView01);
                    ImageLoader.loadImage(this, picPaths.get(1), imageView02);
                    imageView03.setImageResource(R.drawable.icon_camera);
                    delButton03.setVisibility(View.GONE);
                    break;
                case 3:
                    delButton01.setVisibility(View.VISIBLE);
                    delButton02.setVisibility(View.VISIBLE);
                    delButton03.setVisibility(View.VISIBLE);
                    delButton04.setVisibility(View.GONE);
                    delButton05.setVisibility(View.GONE);

                    images01Layout.setVisibility(View.VISIBLE);
                    images02Layout.setVisibility(View.VISIBLE);
                    images03Layout.setVisibility(View.VISIBLE);
                    images04Layout.setVisibility(View.VISIBLE);
                    images05Layout.setVisibility(View.GONE);
                    ImageLoader.loadImage(this, picPaths.get(0), imageView01);
                    ImageLoader.loadImage(this, picPaths.get(1), imageView02);
                    ImageLoader.loadImage(this, picPaths.get(2), imageView03);
                    imageView04.setImageResource(R.drawable.icon_camera);
                    delButton04.setVisibility(View.GONE);
                    break;
                case 4:
                    delButton01.setVisibility(View.VISIBLE);
                    delButton02.setVisibility(View.VISIBLE);
                    delButton03.setVisibility(View.VISIBLE);
                    delButton04.setVisibility(View.VISIBLE);
                    delButton05.setVisibility(View.GONE);

                    images01Layout.setVisibility(View.VISIBLE);
                    images02Layout.setVisibility(View.VISIBLE);
                    images03Layout.setVisibility(View.VISIBLE);
                    images04Layout.setVisibility(View.VISIBLE);
                    images05Layout.setVisibility(View.VISIBLE);

                    ImageLoader.loadImage(this, picPaths.get(0), imageView01);
                    ImageLoader.loadImage(this, picPaths.get(1), imageView02);
                    ImageLoader.loadImage(this, picPaths.get(2), imageView03);
                    ImageLoader.loadImage(this, picPaths.get(3), imageView04);
                    imageView05.setImageResource(R.drawable.icon_camera);
                    delButton05.setVisibility(View.GONE);
                    break;
                case 5:
                    delButton01.setVisibility(View.VISIBLE);
                    delButton02.setVisibility(View.VISIBLE);
                    delButton03.setVisibility(View.VISIBLE);
                    delButton04.setVisibility(View.VISIBLE);
                    delButton05.setVisibility(View.VISIBLE);

                    images01Layout.setVisibility(View.VISIBLE);
                    images02Layout.setVisibility(View.VISIBLE);
                    images03Layout.setVisibility(View.VISIBLE);
                    images04Layout.setVisibility(View.VISIBLE);
                    images05Layout.setVisibility(View.VISIBLE);

                    ImageLoader.loadImage(this, picPaths.get(0), imageView01);
                    ImageLoader.loadImage(this, picPaths.get(1), imageView02);
                    ImageLoader.loadImage(this, picPaths.get(2), imageView03);
                    ImageLoader.loadImage(this, picPaths.get(3), imageView04);
                    ImageLoader.loadImage(this, picPaths.get(4), imageView05);
                    break;
            }
        }
    }

    // Writes the cropped bitmap as a JPEG at quality 100 under a timestamped name in PhotoHelper's
    // upload cache, fetches a token with getFcToken, then uploads the file under the "file" key
    // with that token. On success the returned picUrl is appended to picPaths and the slots are
    // redrawn. If the file cannot be opened, the stack trace is printed and nothing is uploaded.
    private void uploadBitmap(Bitmap bitmap) {
        try {
            tempFile = new File(photoHelper.getUploadCacheDir(), System.currentTimeMillis() + "_small" + ".jpg");
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(tempFile));

            ApiRequests.getInstance().getFcToken(new ResponseObserver<String>() {
                @Override
                protected void onResponse(ApiResponse<String> response) {
                    super.onResponse(response);

                    HashMap<String, File> fileParams = new HashMap<>();
                    fileParams.put("file", tempFile);
                    // The token from the first response goes in as the upload's second argument,
                    // so the upload can only start once the token has arrived.
                    ApiRequests.getInstance().uploadFiles(fileParams, response.datas, new ResponseObserver<UploadBean>() {
                        @Override
                        protected void onResponse(ApiResponse<UploadBean> response) {
                            super.onResponse(response);

                            lastUploadedUrl = response.datas.picUrl;
                            picPaths.add(lastUploadedUrl);
                            ToastUtil.show("上传完成");
                            refreshPicViews();
                        }

                        @Override
                        protected void showMessage(String msg) {
                            super.showMessage(msg);
                        }
                    });
                }
            });

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0: camera capture, 1: cropped image, 2: gallery pick
        switch (requestCode) {
            case PhotoHelper.REQUEST_CROP:
                // A cancelled crop, or a file that cannot be decoded, gives a null bitmap, and
                // nothing is uploaded.
                Bitmap bitmap = resultCode == RESULT_OK ? photoHelper.decodeBitmap(photoUri) : null;
                if (bitmap != null) {
                    uploadBitmap(bitmap);
                }
                break;
            case PhotoHelper.REQUEST_PICK:
                // A pick that returns no data ends here without cropping.
                if (data == null) return;
                Uri data1 = data.getData();
                photoUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
                photoHelper.cropImageTo(data1, photoUri);
                break;
            case PhotoHelper.REQUEST_CAPTURE:
                File captureFile = photoHelper.getCurrentFile();
                // A zero-length capture file is deleted and cropping is skipped.
                if (captureFile != null && captureFile.length() <= 0) {
                    captureFile.delete();
                    break;
                }
                // Same crop target as the gallery branch, so the crop result always reads one
                // fixed path.
                photoUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
                photoHelper.cropImageTo(PhotoHelper.toUri(this, captureFile), photoUri);
                break;
        }
    }

    // Joins URLs with commas: [a, b] first becomes "a,b," and the last character is cut to give
    // "a,b"; a null or empty list gives an empty string.
    private String joinPics(List<String> picPaths) {
        if (picPaths == null || picPaths.size() < 1) return "";
        String concatPics = "";
        for (int i = 0; i < picPaths.size(); i++) {
            concatPics = concatPics + picPaths.get(i) + ",";
        }
        return concatPics.substring(0, concatPics.length() - 1);
    }

    // Offers two labelled choices in a popup attached to the window's decor view. The click
    // handler matches on the tapped label, so the labels in the item array and in the checks must
    // stay identical. photoHelper must already exist, which the slot clicks ensure.
    private void showPhotoChooser() {
        new ChoosePopupWindow.ChoosePopupBuilder(this)
                .setItems(new String[]{"拍照", "我的相册"})
                .setCancelText("取消")
                .setItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        String key = (String) adapter.getData().get(position);
                        if ("拍照".equals(key)) {
                            photoHelper.takePhoto();
                        } else if ("我的相册".equals(key)) {
                            photoHelper.pickImage();
                        }
                    }
                })
                .setCustomView(getWindow().getDecorView())
                .build()
                .dismissAndShow();
    }
}
