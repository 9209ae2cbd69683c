/*
 * Collects option values for up to five goods attributes and hands them back to the calling
 * screen. onCreate reads a list of Goods from the intent. setData then reveals one input row per
 * element, labelled with that element's name. On submit, every shown row must hold at least one
 * value. The values are then combined into every cross-row combination and also joined per row,
 * and both go back through setResult before the screen finishes. didSucceed can append goods from
 * a GoodsTypeListOpearation answer, which getData requests, and redraw the rows. The list size
 * picks the branch in both setData and submit; a size outside 1–5 shows no rows and returns empty
 * results.
 */
package com.fenvizo.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.GoodsTypeListOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import model.Goods;

import tools.CloudEditText;

public class AddGoodsAttrActivity extends BaseActivity {
	/**
	 * Outer container for the attribute rows; setData makes it visible only when there are one to
	 * five attributes.
	 */
	@ViewInject(R.id.llyt_add_goods_attr) private LinearLayout				mLlytAddAttr;
	@ViewInject(R.id.llyt_add_attr_one) private LinearLayout				mLlytOne;		//需要显示的属性一行
	@ViewInject(R.id.llyt_add_attr_two) private LinearLayout				mLlytTwo;		//需要显示的属性二行
	@ViewInject(R.id.llyt_add_attr_three) private LinearLayout				mLlytThree;		//需要显示的属性三行
	@ViewInject(R.id.llyt_add_attr_four) private LinearLayout				mLlytFour;		//需要显示的属性四行
	@ViewInject(R.id.llyt_add_attr_five) private LinearLayout				mLlytFive;		//需要显示的属性五行
	@ViewInject(R.id.tv_all_data) private TextView							mTvAllData;		//查看全部数据
	@ViewInject(R.id.tv_add_attr_one) private TextView						mTvAttrOne;		//显示的属性名称
	@ViewInject(R.id.tv_add_attr_two) private TextView						mTvAttrTwo;		//显示的属性名称
	@ViewInject(R.id.tv_add_attr_three) private TextView					mTvAttrThree;	//显示的属性名称
	@ViewInject(R.id.tv_add_attr_four) private TextView						mTvAttrFour;	//显示的属性名称
	@ViewInject(R.id.tv_add_attr_five) private TextView						mTvAttrFive;	//显示的属性名称
	/**
	 * Each CloudEditText gives back its entered values through getAllReturnStringList; submit
	 * treats a null or empty list as no input for that row.
	 */
	@ViewInject(R.id.et_goods_attr_one) private CloudEditText				mCEAttrOne;		//显示属性选项
	@ViewInject(R.id.et_goods_attr_two) private CloudEditText				mCEAttrTwo;		//显示属性选项
	@ViewInject(R.id.et_goods_attr_three) private CloudEditText				mCEAttrThree;	//显示属性选项
	@ViewInject(R.id.et_goods_attr_four) private CloudEditText				mCEAttrFour;	//显示属性选项
	@ViewInject(R.id.et_goods_attr_five) private CloudEditText				mCEAttrFive;	//显示属性选项
	/**
	 * Attributes to edit in row order: element i labels row i+1. It is replaced by the intent
	 * extra in onCreate and can later grow in didSucceed.
	 */
	private List<Goods>														mGoodsAttrList = new ArrayList<>();
	/**
	 * Every combination of the entered values, one entry per combination, with values joined by $$
	 * in row order.
	 */
	private List<String> 													mStrAttrList = new ArrayList<>();
	/**
	 * Comma-joined values of rows one to five. A row beyond the attribute count keeps the empty
	 * string, which is still put into the result intent.
	 */
	private String 															mShuxin1 = "";
	private String 															mShuxin2 = "";
	private String 															mShuxin3 = "";
	private String 															mShuxin4 = "";
	private String 															mShuxin5 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_goods_attr);
		// Binds the @ViewInject fields and the @OnClick handler; the view fields stay null until
		// this runs, so it must come before the listener and setData below.
		ViewUtils.inject(this);

		// A list must be present under "list": setData calls size() on it straight away, and
		// submit reads it again.
		mGoodsAttrList = (List<Goods>) getIntent().getSerializableExtra("list");

		// Only the first input gets this listener: tapping it turns its text cursor on.
		mCEAttrOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCEAttrOne.setCursorVisible(true);
			}
		});
		initView();
		// Needs mGoodsAttrList to be assigned already, since the row count and labels come from
		// it.
		setData();
	}

	/**
	 * Runs the shared screen setup from BaseActivity, then sets the screen title.
	 */
	private void initView(){
		initBaseView();
		mTvTitle.setText("添加商品属性");
		Goods goods = new Goods();
		goods.setName("");
	}

	/**
	 * Handles the top submit button. The branch for the attribute count checks rows in order and
	 * stops at the first empty one, with a toast naming that attribute, before any result field
	 * changes. Example with two rows, row one {A, B} and row two {S, M}: mStrAttrList becomes
	 * [A$$S, A$$M, B$$S, B$$M], mShuxin1 becomes "A,B" and mShuxin2 becomes "S,M". The combination
	 * count is the product of the rows' value counts.
	 */
	@OnClick(R.id.tv_submit_top)
	public void submit(View v){
		// Starts the combination list empty for this submit.
		mStrAttrList.clear();
		// With one attribute, each entered value is its own combination, with no $$ separator.
		if (mGoodsAttrList.size() == 1) {
			if(mCEAttrOne.getAllReturnStringList() == null || mCEAttrOne.getAllReturnStringList().size() == 0){
				showShortToast("请输入"+mGoodsAttrList.get(0).getName());
				return;
			}else{
				for (int idxOne = 0; idxOne < mCEAttrOne.getAllReturnStringList().size(); idxOne++) {
					String str = mCEAttrOne.getAllReturnStringList().get(idxOne);
					mStrAttrList.add(str);
					mShuxin1 = mShuxin1 +mCEAttrOne.getAllReturnStringList().get(idxOne)+",";
				}
				// Drops the trailing comma; the check above ensures at least one value, so the
				// string is never empty here.
				mShuxin1 = mShuxin1.substring(0,mShuxin1.length()-1);
			}
		}else if(mGoodsAttrList.size() == 2) {
			if(mCEAttrOne.getAllReturnStringList() == null || mCEAttrOne.getAllReturnStringList().size() == 0){
				showShortToast("请输入"+mGoodsAttrList.get(0).getName());
				return;
			}
			if(mCEAttrTwo.getAllReturnStringList() == null || mCEAttrTwo.getAllReturnStringList().size() == 0){
				showShortToast("请输入"+mGoodsAttrList.get(1).getName());
				return;
			}
			// Row one is the outer loop, so combinations are grouped by the first row's value. Row
			// one's joined string is built in the same pass, one value per outer step.
			for (int idxOne = 0; idxOne < mCEAttrOne.getAllReturnStringList().size(); idxOne++) {
				mShuxin1 =  mShuxin1+mCEAttrOne.getAllReturnStringList().get(idxOne) + ",";
				for (int idxTwo = 0; idxTwo < mCEAttrTwo.getAllReturnStringList().size(); idxTwo++) {
					String str = mCEAttrOne.getAllReturnStringList().get(idxOne) + "$$" + mCEAttrTwo.getAllReturnStringList().get(idxTwo);
					mStrAttrList.add(str);
				}
			}
			// Later rows are joined in separate loops because the nested loops visit each of their
			// values many times.
			for (int idxTwo = 0; idxTwo < mCEAttrTwo.getAllReturnStringList().size(); idxTwo++) {
				mShuxin2 =  mShuxin2+mCEAttrTwo.getAllReturnStringList().get(idxTwo) + ",";
			}
			mShuxin1 = mShuxin1.substring(0, mShuxin1.length()-1);
			mShuxin2 = mShuxin2.substring(0, mShuxin2.length()-1);
		}else if(mGoodsAttrList.size() == 3) {
			if(mCEAttrOne.getAllReturnStringList() == null || mCEAttrOne.getAllReturnStringList().size() == 0){
				showShortToast("请输入"+mGoodsAttrList.get(0).getName());
				return;
			}
			if(mCEAttrTwo.getAllReturnStringList() == null || mCEAttrTwo.getAllReturnStringList().size() == 0){
				showShortToast("请输入"+mGoodsAttrList.get(1).getName());
				return;
			}
			if(mCEAttrThree.getAllReturnStringList() == null || mCEAttrThree.getAllReturnStringList().size() == 0){
				showShortToast("请输入"+mGoodsAttrList.get(2).getName());
				return;
			}
			for (int idxOne = 0; idxOne < mCEAttrOne.getAllReturnStringList().size(); idxOne++) {
				mShuxin1 = mShuxin1 + mCEAttrOne.getAllReturnStringList().get(idxOne) + ",";
				for (int idxTwo = 0; idxTwo < mCEAttrTwo.getAllReturnStringList().size(); idxTwo++) {
					for (int idxThree = 0; idxThree < mCEAttrThree.getAllReturnStringList().size(); idxThree++) {
						String str = mCEAttrOne.getAllReturnStringList().get(idxOne) + "$$" + mCEAttrTwo.getAllReturnStringList().get(idxTwo) + "$$" + mCEAttrThree.getAllReturnStringList().get(idxThree);
						mStrAttrList.add(str);
					}
				}
			}
			for (int idxTwo = 0; idxTwo < mCEAttrTwo.getAllReturnStringList().size(); idxTwo++) {
				mShuxin2 = mShuxin2 + mCEAttrTwo.getAllReturnStringList().get(idxTwo) + ",";
			}
			for (int idxThree = 0; idxThree < mCEAttrThree.getAllReturnStringList().size(); idxThree++) {
				mShuxin3 = mShuxin3 + mCEAttrThree.getAllReturnStringList().get(idxThree) + ",";
			}
			mShuxin1 = mShuxin1.substring(0, mShuxin1.length()-1);
			mShuxin2 = mShuxin2.substring(0, mShuxin2.length()-1);
			mShuxin3 = mShuxin3.substring(0, mShuxin3.length()-1);
		}else if(mGoodsAttrList.size() == 4) {
			if(mCEAttrOne.getAllReturnStringList() == null || mCEAttrOne.getAllReturnStringList().size() == 0){
				showShortToast("请输入"+mGoodsAttrList.get(0).getName());
				return;
			}
			if(mCEAttrTwo.getAllReturnStringList() == null || mCEAttrTwo.getAllReturnStringList().size() == 0){
				showShortToast("请输入"+mGoodsAttrList.get(1).getName());
				return;
			}
			if(mCEAttrThree.getAllReturnStringList() == null || mCEAttrThree.getAllReturnStringList().size() == 0){
				showShortToast("请输入"+mGoodsAttrList.get(2).getName());
				return;
			}
			if(mCEAttrFour.getAllReturnStringList() == null || mCEAttrFour.getAllReturnStringList().size() == 0){
				showShortToast("请输入"+mGoodsAttrList.get(3).getName());
				return;
			}
			for (int idxOne = 0; idxOne < mCEAttrOne.getAllReturnStringList().size(); idxOne++) {
				mShuxin1 = mShuxin1 + mCEAttrOne.getAllReturnStringList().get(idxOne) + ",";
				for (int idxTwo = 0; idxTwo < mCEAttrTwo.getAllReturnStringList().size(); idxTwo++) {
					for (int idxThree = 0; idxThree < mCEAttrThree.getAllReturnStringList().size(); idxThree++) {
						for (int idxFour = 0; idxFour < mCEAttrFour.getAllReturnStringList().size(); idxFour++) {
							String str = mCEAttrOne.getAllReturnStringList().get(idxOne) + "$$" + mCEAttrTwo.getAllReturnStringList().get(idxTwo) + "$$" + mCEAttrThree.getAllReturnStringList().get(idxThree) + "$$" + mCEAttrFour.getAllReturnStringList().get(idxFour);
							mStrAttrList.add(str);
						}
					}
				}
			}
			for (int idxTwo = 0; idxTwo < mCEAttrTwo.getAllReturnStringList().size(); idxTwo++) {
				mShuxin2 = mShuxin2 + mCEAttrTwo.getAllReturnStringList().get(idxTwo) + ",";
			}
			for (int idxThree = 0; idxThree < mCEAttrThree.getAllReturnStringList().size(); idxThree++) {
				mShuxin3 = mShuxin3 + mCEAttrThree.getAllReturnStringList().get(idxThree) + ",";
			}
			for (int idxFour = 0; idxFour < mCEAttrFour.getAllReturnStringList().size(); idxFour++) {
				mShuxin4 = mShuxin4 + mCEAttrFour.getAllReturnStringList().get(idxFour) + ",";
			}
			mShuxin1 = mShuxin1.substring(0, mShuxin1.length()-1);
			mShuxin2 = mShuxin2.substring(0, mShuxin2.length()-1);
			mShuxin3 = mShuxin3.substring(0, mShuxin3.length()-1);
			mShuxin4 = mShuxin4.substring(0, mShuxin4.length()-1);
		}else if(mGoodsAttrList.size() == 5) {
			if(mCEAttrOne.getAllReturnStringList() == null || mCEAttrOne.getAllReturnStringList().size() == 0){
				showShortToast("请输入"+mGoodsAttrList.get(0).getName());
				return;
			}
			if(mCEAttrTwo.getAllReturnStringList() == null || mCEAttrTwo.getAllReturnStringList().size() == 0){
				showShortToast("请输入"+mGoodsAttrList.get(1).getName());
				return;
			}
			if(mCEAttrThree.getAllReturnStringList() == null || mCEAttrThree.getAllReturnStringList().size() == 0){
				showShortToast("请输入"+mGoodsAttrList.get(2).getName());
				return;
			}
			if(mCEAttrFour.getAllReturnStringList() == null || mCEAttrFour.getAllReturnStringList().size() == 0){
				showShortToast("请输入"+mGoodsAttrList.get(3).getName());
				return;
			}
			if(mCEAttrFive.getAllReturnStringList() == null || mCEAttrFive.getAllReturnStringList().size() == 0){
				showShortToast("请输入"+mGoodsAttrList.get(4).getName());
				return;
			}
			for (int idxOne = 0; idxOne < mCEAttrOne.getAllReturnStringList().size(); idxOne++) {
				mShuxin1 = mShuxin1 + mCEAttrOne.getAllReturnStringList().get(idxOne) + ",";
				for (int idxTwo = 0; idxTwo < mCEAttrTwo.getAllReturnStringList().size(); idxTwo++) {
					for (int idxThree = 0; idxThree < mCEAttrThree.getAllReturnStringList().size(); idxThree++) {
						for (int idxFour = 0; idxFour < mCEAttrFour.getAllReturnStringList().size(); idxFour++) {
							for (int idxFive = 0; idxFive < mCEAttrFive.getAllReturnStringList().size(); idxFive++) {
								String str = mCEAttrOne.getAllReturnStringList().get(idxOne) + "$$" + mCEAttrTwo.getAllReturnStringList().get(idxTwo) + "$$" + mCEAttrThree.getAllReturnStringList().get(idxThree) + "$$" + mCEAttrFour.getAllReturnStringList().get(idxFour) + "$$" + mCEAttrFive.getAllReturnStringList().get(idxFive);
								mStrAttrList.add(str);
							}
						}
					}
				}
			}
			for (int idxTwo = 0; idxTwo < mCEAttrTwo.getAllReturnStringList().size(); idxTwo++) {
				mShuxin2 = mShuxin2 + mCEAttrTwo.getAllReturnStringList().get(idxTwo) + ",";
			}
			for (int idxThree = 0; idxThree < mCEAttrThree.getAllReturnStringList().size(); idxThree++) {
				mShuxin3 = mShuxin3 + mCEAttrThree.getAllReturnStringList().get(idxThree) + ",";
			}
			for (int idxFour = 0; idxFour < mCEAttrFour.getAllReturnStringList().size(); idxFour++) {
				mShuxin4 = mShuxin4 + mCEAttrFour.getAllReturnStringList().get(idxFour) + ",";
			}
			for (int idxFive = 0; idxFive < mCEAttrFive.getAllReturnStringList().size(); idxFive++) {
				mShuxin5 = mShuxin5 + mCEAttrFive.getAllReturnStringList().get(idxFive) + ",";
			}
			mShuxin1 = mShuxin1.substring(0, mShuxin1.length()-1);
			mShuxin2 = mShuxin2.substring(0, mShuxin2.length()-1);
			mShuxin3 = mShuxin3.substring(0, mShuxin3.length()-1);
			mShuxin4 = mShuxin4.substring(0, mShuxin4.length()-1);
			mShuxin5 = mShuxin5.substring(0, mShuxin5.length()-1);
		}
		// The results go back to the caller under fixed keys: AttrList for the combinations and
		// shuxin1 to shuxin5 for the per-row strings.
		Intent intent = new Intent();
		// mStrAttrList was created as an ArrayList, so this cast holds.
		intent.putStringArrayListExtra("AttrList", (ArrayList<String>) mStrAttrList);
		intent.putExtra("shuxin1", mShuxin1);
		intent.putExtra("shuxin2", mShuxin2);
		intent.putExtra("shuxin3", mShuxin3);
		intent.putExtra("shuxin4", mShuxin4);
		intent.putExtra("shuxin5", mShuxin5);
		setResult(RESULT_OK, intent);
		hideKey();
		finish();
	}

	/**
	 * Starts a post request for the goods type list and passes this screen, so the answer comes
	 * back through didSucceed.
	 */
	private void getData() {
		GoodsTypeListOpearation opearation = new GoodsTypeListOpearation();
		opearation.startPostRequest(this);
	}

	/**
	 * Reveals the outer container and the first N rows, where N is the attribute count, and labels
	 * each row with its attribute's name. Rows after N are left as they are, and for N outside 1–5
	 * nothing changes.
	 */
	private void setData(){
		if (mGoodsAttrList.size() == 1) {
			mLlytAddAttr.setVisibility(View.VISIBLE);
			mLlytOne.setVisibility(View.VISIBLE);
			mTvAttrOne.setText(mGoodsAttrList.get(0).getName());
		}else if( mGoodsAttrList.size() == 2) {
			mLlytAddAttr.setVisibility(View.VISIBLE);
			mLlytOne.setVisibility(View.VISIBLE);
			mLlytTwo.setVisibility(View.VISIBLE);
			mTvAttrOne.setText(mGoodsAttrList.get(0).getName());
			mTvAttrTwo.setText(mGoodsAttrList.get(1).getName());
		}else if( mGoodsAttrList.size() == 3) {
			mLlytAddAttr.setVisibility(View.VISIBLE);
			mLlytOne.setVisibility(View.VISIBLE);
			mLlytTwo.setVisibility(View.VISIBLE);
			mLlytThree.setVisibility(View.VISIBLE);
			mTvAttrOne.setText(mGoodsAttrList.get(0).getName());
			mTvAttrTwo.setText(mGoodsAttrList.get(1).getName());
			mTvAttrThree.setText(mGoodsAttrList.get(2).getName());
		}else if( mGoodsAttrList.size() == 4) {
			mLlytAddAttr.setVisibility(View.VISIBLE);
			mLlytOne.setVisibility(View.VISIBLE);
			mLlytTwo.setVisibility(View.VISIBLE);
			mLlytThree.setVisibility(View.VISIBLE);
			mLlytFour.setVisibility(View.VISIBLE);
			mTvAttrOne.setText(mGoodsAttrList.get(0).getName());
			mTvAttrTwo.setText(mGoodsAttrList.get(1).getName());
			mTvAttrThree.setText(mGoodsAttrList.get(2).getName());
			mTvAttrFour.setText(mGoodsAttrList.get(3).getName());
		}else if( mGoodsAttrList.size() == 5) {
			mLlytAddAttr.setVisibility(View.VISIBLE);
			mLlytOne.setVisibility(View.VISIBLE);
			mLlytTwo.setVisibility(View.VISIBLE);
			mLlytThree.setVisibility(View.VISIBLE);
			mLlytFour.setVisibility(View.VISIBLE);
			mLlytFive.setVisibility(View.VISIBLE);
			mTvAttrOne.setText(mGoodsAttrList.get(0).getName());
			mTvAttrTwo.setText(mGoodsAttrList.get(1).getName());
			mTvAttrThree.setText(mGoodsAttrList.get(2).getName());
			mTvAttrFour.setText(mGoodsAttrList.get(3).getName());
			mTvAttrFive.setText(mGoodsAttrList.get(4).getName());
		}
	}

	/**
	 * Closes the waiting dialog. For a goods type list answer with a non-null list, it then
	 * appends those goods and redraws the rows.
	 */
	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		// Exact class match, so a subclass of GoodsTypeListOpearation is not handled here.
		if(operation.getClass().equals(GoodsTypeListOpearation.class)){
			GoodsTypeListOpearation mGoodsTypeListOpearation = (GoodsTypeListOpearation) operation;
			if (mGoodsTypeListOpearation.mGoods != null) {
				// Appends rather than replaces, so the new goods follow those from the intent and
				// the count that setData branches on grows. Past five, setData changes nothing.
				mGoodsAttrList.addAll(mGoodsTypeListOpearation.mGoods);
				setData();
			}
		}
	}
}
