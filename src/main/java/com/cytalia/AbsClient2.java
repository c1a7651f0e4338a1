/*
 * Each public method maps one server action to one request: it appends an action path such as
 * register.do to the base address, sends it through the single static HttpBase, and hands back the
 * decoded text. Calls that carry a password send their fields as a POST body, with every string
 * field passed through enc. The GET calls paste values into the query string as given, and only
 * the storePark name and the submitSuggest content are encoded there. Apart from the two static
 * fields no state is kept, so the methods can be called in any order.
 */
package com.cytalia;

import com.menu.WeiboConstants;
import com.norlatra.stopguide.api.HttpBase;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Thin HTTP client. Every method builds a URL on WeiboConstants.urladdr and fetches it through
 * the shared HttpBase, by GET, or by POST with a form body for the calls that carry a password. It
 * returns the whole response URL-decoded as UTF-8, with no further parsing.
 */
public class AbsClient2 {

	/**
	 * Copied once when the class loads, so a later reassignment of WeiboConstants.urladdr does not
	 * reach this client.
	 */
	private final static String URL = WeiboConstants.urladdr;

	/**
	 * Static, so every instance of this client sends its requests through this one HttpBase.
	 */
	private static final HttpBase base = new HttpBase();

	/**
	 * Percent-encodes as UTF-8 for a query string or form body, e.g. "a b&c" becomes "a+b%26c". A
	 * null argument goes out as the four-letter text null rather than raising an exception.
	 */
	private static String enc(String value) throws UnsupportedEncodingException {
		return value == null ? "null" : URLEncoder.encode(value, "utf-8");
	}

	/**
	 * Unlike the POST methods, the phone number is concatenated without enc, so it reaches the
	 * server exactly as given.
	 */
	public String getFavoriteList(String phone) throws Exception {
		String url = URL + "getFavoriteList.do?phone=" + phone;
		// The reply is URL-decoded once more, so a plus sign in it comes back as a space and %xx
		// sequences become characters. A malformed % sequence makes URLDecoder throw
		// IllegalArgumentException.
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;
	}

	public String isRegister(String phone) throws Exception {
		String url = URL + "isRegister.do?phone=" + phone;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;
	}

	/**
	 * Sent as POST so the password travels in the body rather than the URL. The num argument goes
	 * out under the parkno key.
	 */
	public String getReduceBean(String phone, String num, String pass)
			throws Exception {
		String url = URL + "getReduceBean.do";
		String params = "phone=" + enc(phone) + "&parkno=" + enc(num)
				+ "&password=" + enc(pass);
		String strdecode = URLDecoder.decode(base.postURLResponse(url, params), "utf-8");
		return strdecode;
	}

	public String delFavorite(String phone, String num)
			throws Exception {
		String url = URL + "delFavorite.do?phone=" + phone + "&parkno=" + num+ "";
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;
	}

	public String timeoutCancel(String phone, String num)
			throws Exception {
		String url = URL + "timeoutCancel.do?phone=" + phone + "&parkno=" + num+ "";
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;
	}

	public String getPreCarPlaceResult(String phone, String num)
			throws Exception {
		String url = URL + "getPreCarPlaceResult.do?phone=" + phone + "&parkno=" + num+ "";
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;
	}

	/**
	 * The time value is appended unencoded as a third query parameter after phone and parkno.
	 */
	public String preCarPlace(String phone, String num, String time)
			throws Exception {
		String url = URL + "preCarPlace.do?phone=" + phone + "&parkno=" + num+ "&time="+time;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;
	}

	/**
	 * POST form of requestStop with a password added. The fields go in the order phone, parkno,
	 * entry, password, each encoded.
	 */
	public String requestStopPre(String phone, String num, String entry, String password)
			throws Exception {
		String url = URL + "requestStopPre.do";
		String params = "phone=" + enc(phone) + "&parkno=" + enc(num)+ "&entry="+enc(entry)+ "&password="+enc(password);
		String strdecode = URLDecoder.decode(base.postURLResponse(url, params), "utf-8");
		return strdecode;
	}

	public String getParkInfoByNo(String parkno)
			throws Exception {
		String url = URL + "getParkInfoByNo.do?parkno=" + parkno;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;
	}

	public String getHisParkList(String phone) throws Exception {
		String url = URL + "getHisParkList.do?phone=" + phone;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;
	}

	public String storePark(String phone, String parkno, String name,
			String flag) throws Exception {
		// Only name is encoded, so a display name may contain spaces or & without splitting the
		// query. Phone, parkno and flag go in raw.
		String url = URL + "storePark.do?phone=" + phone
				+ "&parkno=" + parkno + "&name=" + enc(name) + "&flag=" + flag;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;
	}

	/**
	 * 获取车牌号
	 */
	public String getCarNum(String tel) throws Exception {
		String url = URL + "getCarNum.do?phone=" + tel;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;
	}

	/**
	 * 绑定车牌号码
	 */
	public String addCarNum(String tel, String num, String flag)
			throws Exception {
		// One of three addCarNum overloads on the same addCarNum.do path. This one takes flag as
		// text, the int overload sends its decimal digits, and the two-argument one leaves flag
		// out.
		String url = URL + "addCarNum.do?phone=" + tel + "&number=" + num
				+ "&flag=" + flag;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;
	}

	/**
	 * 查看费用详情
	 */
	public String getAffirmMsg(String id) throws Exception {
		String url = URL + "getAffirmMsg.do?id=" + id;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;
	}

	/**
	 * 注册
	 */
	public String register(String tel, String pwd, String yzm, int type)
			throws Exception {
		String url = URL + "register.do";
		// The int type is appended as digits without enc, while tel, pwd and yzm are encoded into
		// the form body.
		String params = "phone=" + enc(tel) + "&password=" + enc(pwd)
				+ "&authcode=" + enc(yzm) + "&type=" + type;
		String strdecode = URLDecoder.decode(base.postURLResponse(url, params), "utf-8");
		return strdecode;
	}

	/**
	 * 获取停车数量状态
	 */
	public String getParkState(String tel) throws Exception {
		String url = URL + "getParkState.do?phone=" + tel;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;
	}

	/**
	 * 停车场出入口状态变化反馈
	 * 
	 * @param parkno
	 * @param entry
	 * @param state
	 * @param type
	 */
	public String setEntryState(String parkno, String entry, String state,
			String type) throws Exception {
		String url = URL + "setEntryState.do?parkno=" + parkno + "&entry="
				+ entry + "&state=" + state + "&type=" + type;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;
	}

	/**
	 * 停车场总数量状态变化反馈
	 * 
	 * @param parkno
	 * @param state
	 * @param type
	 */
	public String setParkState(String parkno, String state, String type)
			throws Exception {
		String url = URL + "setParkState.do?parkno=" + parkno + "&state="
				+ state + "&type=" + type;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;
	}

	/**
	 * 获取休息区的停车信息
	 */
	public String getRestPlace(String tel) throws Exception {
		String url = URL + "getRestPlace.do?phone=" + tel;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;
	}

	/**
	 * 设置休息区的停车信息
	 */
	public String setRestPlace(String num, String rest) throws Exception {
		String url = URL + "setRestPlace.do?parkno=" + num + "&rest=" + rest;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;
	}

	public String getParkList() throws Exception {
		String url = URL + "getParkList.do";
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;
	}

	/**
	 * 查询车牌号码
	 */
	public String isBindCarNum(String phone) throws Exception {
		String url = URL + "isBindCarNum.do?phone=" + phone;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;
	}

	/**
	 * 绑定车牌号
	 */
	public String addCarNum(String phone, String num) throws Exception {
		// Same path as the other addCarNum overloads, but with no flag parameter in the query.
		String url = URL + "addCarNum.do?phone=" + phone + "&number=" + num;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;
	}

	public String requestStop(String phone, String num, String entry)
			throws Exception {
		String url = URL + "requestStop.do?phone=" + phone + "&parkno=" + num
				+ "&entry=" + entry;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;
	}

	public String getParkEntry(String num) throws Exception {
		String url = URL + "getParkEntry.do?parkno=" + num;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;
	}

	public String getParkOut(String num) throws Exception {
		String url = URL + "getParkOut.do?parkno=" + num;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;
	}

	public String requestLeave(String phone, String num, String out)
			throws Exception {
		String url = URL + "requestLeave.do?phone=" + phone + "&parkno=" + num
				+ "&out=" + out;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;
	}

	public String getChargeInfo(String phone, String num, String out)
			throws Exception {
		String url = URL + "getChargeInfo.do?phone=" + phone + "&parkno=" + num
				+ "&out=" + out;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;
	}

	public String affirmPay(String id) throws Exception {
		String url = URL + "affirmPay.do?id=" + id;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");

		return strdecode;

	}

	/*** * 司机端名登陆 **/
	public String login(String accout, String password) throws Exception {

		// The account argument is sent under the phone key.
		String url = URL + "driverLogin.do";
		String params = "phone=" + enc(accout) + "&password="
				+ enc(password);
		String strdecode = URLDecoder.decode(base.postURLResponse(url, params), "utf-8");
		return strdecode;

	}

	/*** * 新闻列表 **/
	public String shownews(String pagesize, String currentpage) throws Exception {

		// Unlike the .do calls, this URL puts a process name and paging values straight after the
		// base address, starting with &. newsDetails, financeProducts, productDetails and
		// findTradeRecord are built the same way.
		String url = URL
				+ "&process=findNewsList&pagesize=" + pagesize + "&currentpage="
				+ currentpage;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");

		return strdecode;

	}

	/*** * 新闻详情 **/
	public String newsDetails(String newsid) throws Exception {

		String url = URL + "&process=findNewsDetails&newsid=" + newsid;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");

		return strdecode;

	}

	/*** * 理财产品列表 **/
	public String financeProducts(String pagesize, String currentpage)
			throws Exception {

		String url = URL
				+ "&process=findProductList&pagesize=" + pagesize
				+ "&currentpage=" + currentpage;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");

		return strdecode;

	}

	/*** * 理财详情 **/
	public String productDetails(String productid) throws Exception {

		String url = URL + "&process=findProductDetails&productId=" + productid;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");

		return strdecode;

	}

	/** * 短信认证码获取 **/
	public String sendNote(String phone) throws Exception {

		// Fetches getIdcode.do for the phone. register and findPwd each send an authcode field
		// alongside the password.
		String url = URL + "getIdcode.do?phone=" + phone;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");

		return strdecode;

	}

	/** * 找密码 **/
	public String findPwd(String phone, String pwd, String yzm) throws Exception {
		// Posted like register but without a type field. All three fields are encoded.
		String url = URL + "retPassword.do";
		String params = "phone=" + enc(phone) + "&password="
				+ enc(pwd) + "&authcode=" + enc(yzm);
		String strdecode = URLDecoder.decode(base.postURLResponse(url, params), "utf-8");

		return strdecode;

	}

	/** * 交易记录 **/
	public String findTradeRecord(String account, String pagesize,
			String currentpage) throws UnsupportedEncodingException {

		// From here on the methods declare only UnsupportedEncodingException, so a caller's catch
		// for that type covers every checked exception they can throw.
		String url = URL + "&process=findDealList&account=" + account
				+ "&pagesize=" + pagesize + "&currentpage=" + currentpage;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");

		return strdecode;

	}

	/**
	 * 获取用户的车牌列表
	 * 
	 * @param tel
	 *            手机
	 */
	public String getCarNumList(String tel) throws UnsupportedEncodingException {
		String url = URL + "getCarNumList.do?phone=" + tel;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;

	}

	/**
	 * 添加车牌号码
	 * 
	 * @param tel
	 *            手机
	 * @param carnum
	 *            车牌号
	 * @param flag
	 *            是否默认
	 */
	public String addCarNum(String tel, String carnum, int flag)
			throws UnsupportedEncodingException {
		// Same request as the String-flag overload, with flag written as its decimal digits, e.g.
		// 1 becomes "&flag=1".
		String url = URL + "addCarNum.do?phone=" + tel + "&number=" + carnum
				+ "&flag=" + flag;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;

	}

	/**
	 * 删除车牌号码
	 * 
	 * @param id
	 *            车牌号ID
	 */
	public String delCarNum(String id) throws UnsupportedEncodingException {
		// Deletes by the plate record's id rather than the plate text. setCurCarNum takes the same
		// kind of id.
		String url = URL + "delCarNum.do?id=" + id;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;

	}

	/**
	 * 设置默认车牌号码
	 * 
	 * @param tel
	 *            手机
	 * @param carid
	 *            车牌号ID
	 */
	public String setCurCarNum(String tel, String carid)
			throws UnsupportedEncodingException {
		String url = URL + "setCurCarNum.do?phone=" + tel + "&id=" + carid;
		String strdecode = URLDecoder.decode(base.getURLResponse(url), "utf-8");
		return strdecode;

	}

	/**
	 * 提交反馈
	 * 
	 * @param tel
	 * @param typeid
	 * @param other_et
	 *            反馈内容
	 */
	public String submitSuggest(String tel, int typeid, String other_et)
			throws UnsupportedEncodingException {
		// typeid is appended as digits, and the free-text content is the one field here that is
		// encoded.
		String url = URL + "submitSuggest.do?phone=" + tel + "&type=" + typeid
				+ "&content=" + enc(other_et);
		String strdecode = URLDecoder
				.decode(base.getURLResponse(url), "utf-8");
		return strdecode;
	}

	public String getDefDou(String tel) throws UnsupportedEncodingException {
		String url = URL + "getDefDou.do?phone=" + tel;
		String strdecode = URLDecoder
				.decode(base.getURLResponse(url), "utf-8");
		return strdecode;
	}

}
