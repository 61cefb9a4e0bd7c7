/*
 * Shows one user's products in a two-column grid, loading the author's name and avatar and the
 * product list in two independent requests keyed by the user id from the intent. Tapping a product
 * first checks a per-platform preference flag: while it is false a confirmation dialog is shown,
 * and the flag is stored only when the dialog returns 0. Once the flag is set, a tap records the
 * click and opens the product link in another app, falling back to an in-app web page if that
 * launch throws. The watch button opens the video player on the single video tied to the product.
 */
package com.alnolia.phone.tab.microvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.cnet.ApiClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.BaseWebFragment;
import com.alnolia.phone.KankanToolbarActivity;
import com.alnolia.phone.KankanToolbarFragmentActivity;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.UpUserGoodsVo;
import com.alnolia.phone.data.request.vos.UpUserInfoVo;
import com.alnolia.phone.interfaces.ResultCallback;
import com.alnolia.phone.tab.microvideo.adapters.UpUserGoodsAdapter;
import com.alnolia.phone.tab.microvideo.dialog.MobileTipDialog;
import com.alnolia.phone.tab.microvideo.util.IdInfo;
import com.alnolia.phone.tab.microvideo.util.SimpleMvInfo;
import com.alnolia.phone.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MicroUserGoodListActivity extends KankanToolbarActivity implements View.OnClickListener {


    /**
     * Public intent extra key for the user id; start() writes it and initData reads it with 0 as
     * the default.
     */
    public static final String USER_ID = "userID";
    private View backView;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView countView;
    private XRecyclerView recyclerView;
    private UpUserGoodsAdapter adapter;
    /**
     * Backing list for the adapter; click handlers index it with the position stored in each
     * view's tag.
     */
    private ArrayList<UpUserGoodsVo> goodsList = new ArrayList<>();
    private int userId;
    /**
     * Holds only the result of the most recent product tap's flag check.
     */
    private boolean isAppInstalled;

    //点击记录
    private void recordGoodsClick(int goodsId) {
        // Sent with a null callback and does not gate navigation: the product opens whatever the
        // server answers.
        MRequest request = new MRequest();
        request.addParam("goodsId", goodsId);

        ApiClient.sendRequestWithFlag("https://api.example/microvision/goods/saveGoodsClickRecord", request, null, true);
    }


    private void initData() {
        Intent intent = getIntent();
        userId = intent.getIntExtra(USER_ID, 0);

        // The two requests are independent and may finish in either order; each fills only its own
        // views.
        loadAuthorInfo();
        loadGoodsList();

    }

    private void bindListeners() {
        backView.setOnClickListener(this);
    }


    private void initViews() {
        backView = findViewById(R.id.iv_back);
        avatarView = findViewById(R.id.civ_view);
        nameView = findViewById(R.id.tv_name);
        countView = findViewById(R.id.tv_number);
        recyclerView = findViewById(R.id.xrv_view);

        // The list is loaded once and not paged, so both pull refresh and load-more are turned
        // off.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);

        adapter = new UpUserGoodsAdapter(this, goodsList);

        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        bindListeners();

    }


    private void loadAuthorInfo() {
        MRequest request = new MRequest();
        request.addParam("id", userId);

        ApiClient.sendRequest("https://api.example/author/getAuthorInfo", request, new MCallback() {
            @Override
            public void success(String result) {
                // When parsing yields null, the header keeps its layout defaults.
                UpUserInfoVo infoVo = Parsers.getUpUserInfo(result);
                if (null != infoVo) {
                    nameView.setText(infoVo.getNickName());
                    ImageLoader.getInstance().displayImage(infoVo.getHeadPic(), avatarView);
                }
            }
        });
    }


    private void loadGoodsList() {
        MRequest request = new MRequest();
        request.addParam("id", userId);

        ApiClient.sendRequest("https://api.example/microvision/goods/getGoodsListForPerson", request, new MCallback() {
            @Override
            public void success(String result) {
                ArrayList<UpUserGoodsVo> userGoodsList = Parsers.getUpGoodList(result);
                // Replaces the whole list, and the count label shows the new list size after the
                // fixed "all products" prefix.
                if (null != userGoodsList) {
                    goodsList.clear();
                    goodsList.addAll(userGoodsList);
                    countView.setText(String.valueOf("全部商品 " + userGoodsList.size()));
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    //判断 用户是否安装某一个商城的app
    public boolean isShopAppEnabled(int platformType) {
        //1表示淘宝，2表示天猫，3表示京东，4表示拼多多
        final SharedPreferences shop_app = PhoneKankanApplication.instance.getSharedPreferences("kk_shop_platform", Context.MODE_PRIVATE);
        // Known platform codes 1 to 4 each map to their own flag and any other value to a shared
        // default flag; every flag reads false until chooseShopApp stores true, e.g. type 3 reads
        // "shop_app_three".
        if (platformType == 1) {
            return shop_app.getBoolean("shop_app_one", false);
        }
        if (platformType == 2) {
            return shop_app.getBoolean("shop_app_two", false);
        }
        if (platformType == 3) {
            return shop_app.getBoolean("shop_app_three", false);
        }
        if (platformType == 4) {
            return shop_app.getBoolean("shop_app_four", false);
        } else {
            return shop_app.getBoolean("shop_app_defalt", false);
        }
    }


    //首次点击非所示商城的跳转
    public void chooseShopApp(final int platformType) {
        // The dialog is built on the application's current activity, not on this one.
        PhoneKankanApplication myApp = PhoneKankanApplication.instance;
        Activity activity = myApp.getCurrentActivity();

        MobileTipDialog mobileTipDialog = new MobileTipDialog(activity);
        // Codes 1 to 4 set the shop name shown in the dialog; other codes set no name.
        if (platformType == 1) {
            mobileTipDialog.setProvider("淘宝");
        } else if (platformType == 2) {
            mobileTipDialog.setProvider("天猫");
        } else if (platformType == 3) {
            mobileTipDialog.setProvider("京东");
        } else if (platformType == 4) {
            mobileTipDialog.setProvider("拼多多");
        }

        mobileTipDialog.showDialog(0, new ResultCallback() {
            @Override
            public void onResult(int resultCode) {
                // Only result code 0 stores the flag, so any other result shows the dialog again
                // on the next tap; the tap that opened it never goes on to the product.
                if (resultCode == 0) {
                    SharedPreferences shop_app = PhoneKankanApplication.instance.getSharedPreferences("kk_shop_platform", Context.MODE_PRIVATE);
                    if (platformType == 1) {
                        shop_app.edit().putBoolean("shop_app_one", true).apply();
                    } else if (platformType == 2) {
                        shop_app.edit().putBoolean("shop_app_two", true).apply();
                    } else if (platformType == 3) {
                        shop_app.edit().putBoolean("shop_app_three", true).apply();
                    } else if (platformType == 4) {
                        shop_app.edit().putBoolean("shop_app_four", true).apply();
                    } else {
                        shop_app.edit().putBoolean("shop_app_defalt", true).apply();
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.siv_view:
                // The view's tag holds the product's position in goodsList.
                int position = (int) v.getTag();
                UpUserGoodsVo infoVo = goodsList.get(position);
                int platformType = infoVo.getPlatformType();
                isAppInstalled = isShopAppEnabled(platformType);

                // The first tap for a platform whose flag is unset stops here at the dialog.
                if (!isAppInstalled) {
                    chooseShopApp(infoVo.getPlatformType());
                    return;
                }

                int goodsId = infoVo.getGoodsId();
                recordGoodsClick(goodsId);

                String productAppUrl = infoVo.getProductAppUrl();
                // ACTION_VIEW on the product's app URL runs in a new task; if starting it throws,
                // for example when no app handles the link, productUrl opens in the toolbar web
                // host titled with the product name.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(productAppUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent(this, KankanToolbarFragmentActivity.class);
                    intent.putExtra("request_web_url", infoVo.getProductUrl());
                    intent.putExtra("web_title", infoVo.getName());
                    intent.putExtra("intent_fragment_name", BaseWebFragment.class.getName());
                    startActivity(intent);
                }
                break;
            case R.id.tv_to_see:
                int pos = (int) v.getTag();
                UpUserGoodsVo vo = goodsList.get(pos);
                // Builds a one-item player list: the product id is used as the movie id, the set
                // id goes in as a string and the video name comes from the product.
                IdInfo idInfo = new IdInfo(0, false);

                ArrayList<SimpleMvInfo> infos = new ArrayList<>();
                SimpleMvInfo info = new SimpleMvInfo();
                info.setMovieId(vo.getProductId());
                info.setMoviesSetId(String.valueOf(vo.getSetId()));
                info.setMovieName(vo.getMicrovisionName());


                infos.add(info);
                idInfo.setSiList(infos);
                // Tells the player there are no more videos, since the list holds only this one.
                idInfo.setNoMoreTip("没有更多视频了");


                MicroVideoActivity.start(this, idInfo);
                break;

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are built before initData because both request callbacks write into them.
        setUseRawContentView(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_user_good_list);
        initViews();
        initData();
    }


    /**
     * Launches this screen for the given user id.
     */
    public static void start(Context packageContext, int userId) {
        Intent intent = new Intent(packageContext, MicroUserGoodListActivity.class);
        intent.putExtra(USER_ID, userId);
        packageContext.startActivity(intent);
    }
}
