package hfy.duanxing.qunfa.wxapi;

/**
 * 微信登录回掉类
 */
public class WXEntryActivity extends EntryActivity{

}
