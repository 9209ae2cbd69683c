/*
 * Shows one product's details, fetched by the id passed in the launching intent, and offers
 * actions on it. onCreate injects views, sets up the scroll fade and the slideshow, then sends a
 * GoodsDetailOperation. didSucceed takes that result and the results of the collect and
 * add-to-cart requests, telling them apart by class. For the detail result it stores mGoods and
 * fills the screen through setData, which also loads the images and the HTML description. Share,
 * shop, call, chat and buy read mGoods and do nothing until it is set. A spec-selection path joins
 * the chosen attribute ids into a key and looks up price and stock in mAttMap.
 */
package com.fenvizo.pay.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.ltw.app.MyApplication;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.AddCarOperation;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.CollectGoodsOperation;
import com.fenvizo.pay.operation.GoodsDetailOperation;
import com.fenvizo.pay.uimagedemo.ImagePagerActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.view.RoundImageView;

import de.greenrobot.event.EventBus;

import flowlayout.FlowLayout;
import flowlayout.TagAdapter;
import flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import model.Goods;
import model.Skuitems;

import org.json.JSONException;
import org.json.JSONObject;

import tools.ImageUtils;
import tools.JSONUtil;
import tools.PullPushLayout;
import tools.SlideShowView;

/**
 * 购物详细界面
 * 
 */
public class GoodsDetailActivity extends BaseActivity {

	/**
	 * Injected fields like this are null until ViewUtils.inject runs in onCreate.
	 */
	@ViewInject(R.id.show_view_goods_pic)
	private SlideShowView mSlideShowView; //显示商品的图片
	@ViewInject(R.id.wb_goods_detail)
	private WebView mWebView;
	@ViewInject(R.id.tv_goods_new_money)
	private TextView mTvNewPrice; //显示商品的现价
	@ViewInject(R.id.tv_goods_old_money)
	private TextView mTvOldPrice; //显示原价
	@ViewInject(R.id.tv_goods_fukuan_num)
	private TextView mTvBuyNum; //已经付款的数量
	@ViewInject(R.id.tv_goods_name)
	private TextView mTvGoodsName; //显示商品的名字
	/**
	 * Only written when free delivery is "1"; otherwise it keeps whatever text the layout gives
	 * it.
	 */
	@ViewInject(R.id.tv_goods_isyou)
	private TextView mTvBaoYou;
	@ViewInject(R.id.tv_goods_shengyu_num)
	private TextView mTvStockNum; //剩余的库存
	@ViewInject(R.id.tv_goods_shop_detail_name)
	private TextView mTvShopName; //店铺名称
	@ViewInject(R.id.iv_goods_shop_detail_pic)
	private RoundImageView mIvShopLogo; //店铺的图标

	@ViewInject(R.id.iv_goods_detail_coupon)
	private ImageView mIvCoupon; //显示优惠券
	
	@ViewInject(R.id.tv_goods_detail_online_num)
	private TextView mTvOnlineNum;
	@ViewInject(R.id.tv_goods_detail_guangzhu_num)
	private TextView mTvGuanzhuNum;
	@ViewInject(R.id.tv_goods_detail_all_goods_num)
	private TextView mTvAllGoodsNum;
	@ViewInject(R.id.tv_goods_detail_rangli_type)
	private TextView mTvRangLiType;

	/**
	 * Null until the detail request succeeds; the click handlers check it before use.
	 */
	private Goods mGoods;
	private ImageView mImgGoodsPhoto;
	private TextView mTvPrice; //显示出现的价钱
	private TextView mTvInventory; //显示出现的库存
	private Button mBtnDiff;
	private Button mBtnAdd;
	private Button mBtnAddCar;

	@ViewInject(R.id.iv_collect)
	private ImageView mViewCollect; //收藏按钮
	/**
	 * Replaced in onCreate by the "goodsId" extra, which is null if the extra is absent.
	 */
	private String mGoodsId = "";
	private View mVCollect;
	
	/** 属性容器 */
	@ViewInject(R.id.ly_parameter_container)
	LinearLayout lyParameterContainer;
	
	/**信息*/
    private PullPushLayout mLayout;
    /**导航栏*/
    private View navBar;
    /** 返回 */
    private View viewBack;
    /** 分享 */
    private View viewShare;
    /**
     * True while the parameter container is shown; flipped only by specContainerStatus.
     */
    private boolean mIsOpen = false;
    /** [商品属性1_商品属性2_...,Skuitems] */
    private HashMap<String, Skuitems> mAttMap = new HashMap<String, Skuitems>();
    private Animation anim;
    /** skuid */
    private String mSinglAttrId = "";
    /** 库存量 */
    private String mStock_cfg = "";
    /** [ID] */
    private HashMap<String, String> mAttMapId = new HashMap<String, String>();
    /** [attrid,name] */
    private HashMap<String, String> mAttMapName = new HashMap<String, String>();
    private LinearLayout mLySpecContent;
    
    /**
     * Starting alpha of the back, share and collect backgrounds, on Drawable.setAlpha's 0–255
     * scale.
     */
    private int alphaMax = 180;
    /**
     * These four drawables are captured in initView; onSlide calls setAlpha on them, so every one
     * of those views must have a background.
     */
    private Drawable bgBackDrawable;
    private Drawable bgShareDrawable;
    private Drawable bgCollectDrawable;
    private Drawable bgNavBarDrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Injection must come before initView and initAdv, which use injected views; the listeners
		// are in place before getData sends the request.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detail_head);
		ViewUtils.inject(this);
		if (getIntent() != null) {
			mGoodsId = getIntent().getStringExtra("goodsId");
		}
		initView();
		initAdv();
		// The dialog is dismissed in didSucceed once a response arrives.
		showWaitingDialog();
		getData();
	}
	
	private void initView(){
		mLayout = (PullPushLayout) findViewById(R.id.layout);
		mLayout.setOnTouchEventMoveListenre(new PullPushLayout.OnTouchEventMoveListenre() {
            
            @Override
            public void onSlideUp(int mOriginalHeaderHeight, int mHeaderHeight) {
            }
            
            @Override
            public void onSlideDwon(int mOriginalHeaderHeight, int mHeaderHeight) {
            }
            
            // Cross-fades as the layout scrolls: buttons get alphaMax minus alpha, clamped at 0,
            // and the bar gets alpha. For alpha 50 the buttons are 130 and the bar is 50; for
            // alpha 200 the buttons are 0 and the bar is 200.
            @Override
            public void onSlide(int alpha) {
                int alphaReverse = alphaMax - alpha;
                if(alphaReverse < 0){
                    alphaReverse = 0;
                }
                bgBackDrawable.setAlpha(alphaReverse);
                bgShareDrawable.setAlpha(alphaReverse);
                bgCollectDrawable.setAlpha(alphaReverse);
                bgNavBarDrawable.setAlpha(alpha);
            }
        });
		navBar = findViewById(R.id.nav_bar);
		viewBack = findViewById(R.id.img_back);
		mVCollect = findViewById(R.id.iv_collect);
		viewShare = findViewById(R.id.iv_share);
		bgBackDrawable = viewBack.getBackground();
		bgBackDrawable.setAlpha(alphaMax);
		bgShareDrawable = viewShare.getBackground();
		bgShareDrawable.setAlpha(alphaMax);
		bgCollectDrawable = mVCollect.getBackground();
		bgCollectDrawable.setAlpha(alphaMax);
		bgNavBarDrawable = navBar.getBackground();
		// The bar starts fully transparent while the button backgrounds start at alphaMax,
		// matching onSlide at alpha 0.
		bgNavBarDrawable.setAlpha(0);
		//分享
		viewShare.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Share is ignored until the product has loaded.
                if(mGoods!=null){
                    MyApplication.showShare(GoodsDetailActivity.this, getString(R.string.app_name)+":"+mGoods.getName(), mGoods.getName(), mGoods.getIcon(), mGoods.getShare_url());
                }
            }
        });
		//返回
		viewBack.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
	}

	private void getData() {
		// The activity is passed as the callback; a successful response comes back through
		// didSucceed.
		GoodsDetailOperation operation = new GoodsDetailOperation(mGoodsId);
		operation.startPostRequest(this);
	}
	
	@OnClick(R.id.btn_ShopCar)
    public void shopCar(View view){
	    intentActivity(ShopCarActivity.class);
	}

	@OnClick(R.id.iv_goods_photo_collect)
	public void coolect(View v) {
		// Skips the request when isFastDoubleClick reports a rapid repeat tap.
		if (!isFastDoubleClick()) {
			showWaitingDialog();
			CollectGoodsOperation operation = new CollectGoodsOperation(mGoodsId);
			operation.startPostRequest(this);
		}
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		if (operation.getClass().equals(GoodsDetailOperation.class)) {
			GoodsDetailOperation mGoodsDetailOperation = (GoodsDetailOperation) operation;
			// A response with no product leaves the screen in its injected defaults.
			if (mGoodsDetailOperation.mGoods != null) {
				mGoods = mGoodsDetailOperation.mGoods;
				setData();
			}
		} else if (operation.getClass().equals(CollectGoodsOperation.class)) {
			CollectGoodsOperation mCollectGoodsOperation = (CollectGoodsOperation) operation;
			if (mCollectGoodsOperation.mMsg != null && !mCollectGoodsOperation.mMsg.equals("")) {
				// The icon depends on an exact match of the server message. Any other non-empty
				// message shows the "off" heart, and a null or empty message leaves the icon as it
				// was.
				if (mCollectGoodsOperation.mMsg.equals("收藏成功")) {
					mViewCollect.setImageResource(R.drawable.aixin_detail_on);
				} else {
					mViewCollect.setImageResource(R.drawable.aixin_detail_off);
				}
			}
		}else if(operation.getClass().equals(AddCarOperation.class)){
		    AddCarOperation  addCarOperation = (AddCarOperation)operation;
		    // Broadcasts the shop-car type value on the default EventBus for its subscribers, then
		    // opens the cart.
		    EventBus.getDefault().post(Type.ShopCar.getValue());
		    intentActivity(ShopCarActivity.class);
		}
	}

	private void setData() {
		// Supplier info and several string fields are dereferenced without null checks, so the
		// response must supply them.
		mTvGoodsName.setText(mGoods.getName());
		// Self-operated products show the price text as sent and show the coupon icon; other
		// products get a ￥ prefix and no coupon.
		if (mGoods.getPlatform_self() != null && mGoods.getPlatform_self().equals("1")) {
			mTvNewPrice.setText(mGoods.getCurrent_price());
			mIvCoupon.setVisibility(View.VISIBLE);
		} else {
			mTvNewPrice.setText("￥" + mGoods.getCurrent_price());
			mIvCoupon.setVisibility(View.GONE);
		}
		mTvOldPrice.setText("￥" + mGoods.getOrigin_price());
		// setFlags replaces the paint's flags with strike-through alone, so the original price is
		// drawn crossed out.
		mTvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		mTvBuyNum.setText(mGoods.getBuy_count() + "人付款");
		mTvStockNum.setText("还剩" + mGoods.getStock() + "件");
		mTvShopName.setText(mGoods.getSupplier_info().getName());
		mTvOnlineNum.setText(mGoods.getOnlinegoodsnums());
		mTvGuanzhuNum.setText(mGoods.getColectnums());
		mTvAllGoodsNum.setText(mGoods.getGoodsnums());
		mTvRangLiType.setText(mGoods.getRanglitype());

		if (mGoods.getFree_delivery().equals("1")) {
			mTvBaoYou.setText("免运费");
		}
		// An empty facethumb URL falls back to the bundled logo.
		if (!mGoods.getSupplier_info().getFacethumb().equals("")) {
			ImageUtils.imgLoader(this).displayImage(mGoods.getSupplier_info().getFacethumb(), mIvShopLogo, ImageUtils.options);
		} else {
			mIvShopLogo.setImageResource(R.drawable.logo);
		}

		if (mGoods.getIscolect().equals("1")) {
			mViewCollect.setImageResource(R.drawable.aixin_detail_on);
		} else {
			mViewCollect.setImageResource(R.drawable.aixin_detail_off);
		}
		setPic();
		if (mGoods.getDescription() != null && !mGoods.getDescription().equals("")) {
			// The description is an HTML fragment, so it is wrapped in a full page first.
			mWebView.loadData(getHtmlData(mGoods.getDescription()), "text/html; charset=utf-8", "utf-8");
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// After loading, the WebView is measured again with UNSPECIFIED specs so it
					// picks up the height of the loaded content.
					int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					// 重新测量
					mWebView.measure(w, h);
				}
			});
		}
	}
	
	/**
	 * Wraps a body fragment in a page whose viewport meta fits the device width. The img rule caps
	 * images at 100% width so wide pictures scale down to the screen.
	 */
	private String getHtmlData(String bodyHTML) { 
        String head = "<head>"
        + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " 
        + "<style>img{max-width: 100%; width:auto; height:auto;}</style>" 
        + "</head>"; 
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>"; 
    } 

	private void initAdv() {
		// No auto-play and with the indicator shown; page taps reach the activity through the
		// handler.
		mSlideShowView.setIsOpenReset(false);
		mSlideShowView.setAutoPlay(false);
		mSlideShowView.setIsDisplaySign(true);
		mSlideShowView.setHandler(handler);
	}

	/**
	 * Filled by setPic and read by the handler when a slide is tapped.
	 */
	private ArrayList<String> mStrList;

	/**
	 * On a VIEWPAGER_MSG from the slideshow, opens the image browser at the slide currently shown,
	 * but only when there are images.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SlideShowView.VIEWPAGER_MSG:
				if (mStrList != null && mStrList.size() != 0) {
					int num = mSlideShowView.getCurrentItem();
					imageBrower(num, mStrList);
				}
				break;
			default:
				break;
			}
		}
	};

	private void setPic() {
		// A fresh list on each call, so mStrList holds only the current product's images.
		mStrList = new ArrayList<String>();
		if (mGoods.getImg_list() != null && mGoods.getImg_list().size() > 0) {
			for (int i = 0; i < mGoods.getImg_list().size(); i++) {
				mStrList.add(mGoods.getImg_list().get(i));
			}
			mSlideShowView.setImgStringPhoto(mStrList);
			// Exceptions from initData are swallowed so the rest of the page still renders; the
			// slideshow is made visible either way.
			try {
				mSlideShowView.initData();
			} catch (Exception e) {
			}
			mSlideShowView.setVisibility(View.VISIBLE);
		} else {
			// With no images the slideshow is hidden.
			mSlideShowView.setVisibility(View.GONE);
		}
	}

	// 打开图片浏览器
	protected void imageBrower(int position, ArrayList<String> urls) {
		// The browser receives the full URL list and the starting index as the "image_urls" and
		// "image_index" extras.
		Intent intent = new Intent(GoodsDetailActivity.this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	@OnClick(R.id.tv_goods_shop_detail)
	public void Shop(View v) {
		if (mGoods != null) {
			// Passes the supplier info object as an extra together with an empty "LonLat".
			Intent sdIntent = new Intent(this, ShopDetailTwoActivity.class);
			sdIntent.putExtra("shop", mGoods.getSupplier_info());
			sdIntent.putExtra("LonLat", "");
			startActivity(sdIntent);
		}
	}

	@OnClick(R.id.tv_goods_detail_shop_phone)
	public void ShopPhone(View v) {
		if (mGoods != null) {
			// Shows the supplier's mobile number and only dials it if the user confirms.
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("拨打电话：");
			dialog.setMessage(mGoods.getSupplier_info().getMobile());
			dialog.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// ACTION_CALL dials directly, which needs the CALL_PHONE permission.
					Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mGoods.getSupplier_info().getMobile()));
					startActivity(phoneIntent);
				}
			});
			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	@OnClick(R.id.tv_goods_detail_shop_chat)
	public void relation(View v) {
		if (!isFastDoubleClick()) {
			if (mGoods != null) {
				// The chat screen gets the supplier's mobile number as its userId.
				startActivity(new Intent(this, com.hyphenate.chatuidemo.ui.ChatActivity.class).putExtra("userId", mGoods.getSupplier_info().getMobile()));
			}
		}
	}

	@OnClick(R.id.tv_goods_detail_buy)
	public void buy(View v) {
		if (mGoods != null) {
		    showWaitingDialog();
            // The second argument is null. On success didSucceed posts the cart event and opens
            // the cart.
            AddCarOperation opearation = new AddCarOperation(mGoods.getId(), null);
            opearation.startPostRequest(GoodsDetailActivity.this);
		}
	}

	RelativeLayout rlGoodsNum;
	
	/**打开或关闭属性容器*/
	private void specContainerStatus(){
	    // Toggles the container, choosing the slide-out or slide-in animation to match the new
	    // state.
	    if(mIsOpen){
            mIsOpen = false;
            lyParameterContainer.setVisibility(View.GONE);
            anim = AnimationUtils.loadAnimation(this, R.anim.actionsheet_dialog_out);
        }
        else{
            mIsOpen = true;
            lyParameterContainer.setVisibility(View.VISIBLE);
            anim = AnimationUtils.loadAnimation(this, R.anim.actionsheet_dialog_in);
        }
        lyParameterContainer.startAnimation(anim);
	}

	/**
	 * Builds a title and a tag flow for each attribute group of the product. The group's index is
	 * stored as the flow's view id so the click listener can find the group again.
	 */
	private void settingSpecView() {
	       LayoutInflater mInflater = LayoutInflater.from(this);
	        if (mGoods.getDeal_attr() != null && mGoods.getDeal_attr().size() > 0) {
	            for (int i = 0; i < mGoods.getDeal_attr().size(); i++) {
	                // Pre-fills one empty name entry per group, keyed by the group index as a
	                // string.
	                mAttMapName.put("" + i, "");
	                TextView tvTitle = new TextView(GoodsDetailActivity.this);
	                tvTitle.setTextSize(16);
	                LinearLayout.LayoutParams lyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	                lyParams.setMargins(30, 5, 10, 5);
	                tvTitle.setLayoutParams(lyParams);
	                tvTitle.setTextColor(getResources().getColor(R.color.default_black_color));
	                tvTitle.setText(mGoods.getDeal_attr().get(i).getName());
	                TagFlowLayout tagFlowLayout = (TagFlowLayout) mInflater.inflate(R.layout.flow_layout, lyParameterContainer, false);
	                // parent.getId() in onTagClick relies on this id being the group index.
	                tagFlowLayout.setId(i);
	                tagFlowLayout.setAdapter(new TagAdapter<Skuitems>(mGoods.getDeal_attr().get(i).getAttr_list()) {
	                    @Override
	                    public View getView(FlowLayout parent, int position, Skuitems s) {
	                        TextView tv = (TextView) mInflater.inflate(R.layout.tv, lyParameterContainer, false);
	                        tv.setText(s.getName());
	                        return tv;
	                    }
	                });
	                tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
	                    @Override
	                    public boolean onTagClick(View view, int position, FlowLayout parent) {
	                        // 记录所选属性
	                        mAttMapName.put(String.valueOf(parent.getId()), mGoods.getDeal_attr().get(parent.getId()).getId());
	                        // mAttMapId maps group index to the chosen value id; its size counts
	                        // how many groups have a choice.
	                        mAttMapId.put(String.valueOf(parent.getId()), mGoods.getDeal_attr().get(parent.getId()).getAttr_list().get(position).getId());
	                        // The key is built only once every group has a choice.
	                        if (mAttMapId.size() == mGoods.getDeal_attr().size()) {
	                            mSinglAttrId = "";
	                            // 拼接查询商品ID
	                            for (int j = 0; j < mAttMapId.size(); j++) {
	                                mSinglAttrId += mAttMapId.get("" + j) + "_";
	                            }
	                            mSinglAttrId = mSinglAttrId.substring(0, mSinglAttrId.length() - 1);
	                            if (mAttMap != null) {
	                                Skuitems skuitems = mAttMap.get(mSinglAttrId);
	                                if (skuitems != null) {
	                                    mTvPrice.setText("￥" + skuitems.getPrice());
	                                    mTvInventory.setText("库存:" + skuitems.getStock_cfg() + "件");
	                                    mStock_cfg = skuitems.getStock_cfg();
	                                } else {
	                                    mTvPrice.setText("￥0");
	                                    mTvInventory.setText("库存:0件");
	                                    mStock_cfg = "0";
	                                }
	                            }
	                        }
	                        return true;
	                    }
	                });
	                mLySpecContent.addView(tvTitle);
	                mLySpecContent.addView(tagFlowLayout);

	                // The empty listener makes the container clickable, so taps on it are
	                // consumed.
	                mLySpecContent.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {

	                    }
	                });
	            }
	        }
	}

	/**
	 * For each key, parses the value into a Skuitems and stores it in mAttMap under that key, a
	 * combination string. It then trims non-blank values in place and returns the same object it
	 * was given.
	 */
	public JSONObject JsonStrTrim(JSONObject jsonStr) {
		JSONObject reagobj = jsonStr;
		Iterator<?> itt;
		try {
			itt = reagobj.keys();
			while (itt.hasNext()) {
				String key = itt.next().toString();
				String value = reagobj.getString(key);
				// The parse happens before the blank check, so blank values also get an mAttMap
				// entry.
				Skuitems skuit = JSONUtil.fromJson(value, Skuitems.class);
				mAttMap.put(key, skuit);
				if (value == null || "".equals(value.trim()))
					continue;
				reagobj.put(key, value.trim());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return reagobj;
	}
}
