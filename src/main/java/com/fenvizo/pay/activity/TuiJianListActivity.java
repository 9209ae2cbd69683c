package com.fenvizo.pay.activity;

/**
 * 奖励：推荐鼓励金列表，与TuiJianRewardListActivity同一页面
 */
public class TuiJianListActivity extends TuiJianRewardListActivity {
}
