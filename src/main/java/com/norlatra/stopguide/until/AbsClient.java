/*
 * Turns each remote operation into one blocking call that builds a request from a fixed base
 * address, sends it through one static HttpBase and returns the response body after UTF-8
 * URL-decoding. Most methods send a GET of the form base + "name.do?key=value&..." with the values
 * appended as given. getReduceBean, requestStopPre, register, login and findPwd instead POST a
 * form body whose values all pass through enc. Instances hold no state of their own, and no method
 * depends on another having run first; parsing the returned text is left to the caller.
 */
package com.norlatra.stopguide.until;

import android.util.Log;

import com.norlatra.stopguide.api.HttpBase;
import com.norlatra.stopguide.entity.Oder;
import com.menu.WeiboConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class AbsClient {

	/**
	 * Read once when AbsClient is initialized. Operation names such as "isRegister.do" are
	 * appended straight onto it, so the base has to end where a path segment can begin.
	 */
	private final static String URL = WeiboConstants.urladdr;
	/**
	 * One HttpBase is shared by every AbsClient instance; nothing here locks around it, so
	 * concurrent calls reach the same object at once.
	 */
	private final static HttpBase base = new HttpBase();

	/**
	 * Percent-encodes as UTF-8 form data, so "a b&c" becomes "a+b%26c". A null becomes the text
	 * "null", which is also what plain string concatenation produces in the other methods.
	 */
	private static String enc(String value) throws UnsupportedEncodingException {
		return value == null ? "null" : URLEncoder.encode(value, "utf-8");
	}

	/**
	 * With tel "123" the request is base + "isRegister.do?phone=123". The GET methods below follow
	 * the same three steps: build the query, send it, and decode the body.
	 */
	public String isRegister(String tel) throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("isRegister.do?");
		// Appended unescaped, so tel must hold only characters that need no URL encoding; a space
		// or '&' would change the query. The same applies to every raw append in the GET methods.
		url.append("phone=").append(tel);
		// URLDecoder turns '+' into a space and percent escapes into characters, so a body
		// "ok+1%3D2" comes back as "ok 1=2". A '%' not followed by two hex digits makes decode
		// throw IllegalArgumentException, which reaches the caller.
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}

	/**
	 * Sends phone, parkno and password in a POST body instead of the URL, each escaped by enc, so
	 * a password containing '&' still arrives as a single field.
	 */
	public String getReduceBean(String tel, String parkno, String pwd)
			throws Exception {
		StringBuilder url = new StringBuilder(URL);
		// No '?' is added because the parameters travel in the body passed to postURLResponse.
		url.append("getReduceBean.do");
		StringBuilder params = new StringBuilder();
		params.append("phone=").append(enc(tel));
		params.append("&parkno=").append(enc(parkno));
		params.append("&password=").append(enc(pwd));
		String strecode = URLDecoder.decode(
				base.postURLResponse(url.toString(), params.toString()), "utf-8");
		return strecode;
	}
	
	public String timeoutCancel(String tel, String parkno)
			throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("timeoutCancel.do?");
		url.append("phone=").append(tel);
		url.append("&parkno=").append(parkno);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}

	
	public String getPreCarPlaceResult(String tel, String parkno)
			throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("getPreCarPlaceResult.do?");
		url.append("phone=").append(tel);
		url.append("&parkno=").append(parkno);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	
	
	
	public String preCarPlace(String tel, String parkno, String time)
			throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("preCarPlace.do?");
		url.append("phone=").append(tel);
		url.append("&parkno=").append(parkno);
		// time goes in raw like the other values, so a time containing spaces has to be encoded by
		// the caller beforehand.
		url.append("&time=").append(time);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	
	
	/**
	 * POST counterpart of requestStop that also sends password. All four fields are escaped with
	 * enc.
	 */
	public String requestStopPre(String tel, String parkno, String entry,String pwd)
			throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("requestStopPre.do");
		StringBuilder params = new StringBuilder();
		params.append("phone=").append(enc(tel));
		params.append("&parkno=").append(enc(parkno));
		params.append("&entry=").append(enc(entry));
		params.append("&password=").append(enc(pwd));
		String strecode = URLDecoder.decode(
				base.postURLResponse(url.toString(), params.toString()), "utf-8");
		return strecode;
	}
	
	
	public String getParkInfoByNo(String parkno)
			throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("getParkInfoByNo.do?");
		url.append("parkno=").append(parkno);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	
	
	public String getHisParkList(String tel)
			throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("getHisParkList.do?");
		url.append("phone=").append(tel);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	
	
	/**
	 * Only name passes through enc, so a name "A&B" is sent as "A%26B" and stays one parameter.
	 * phone, parkno and flag are appended raw.
	 */
	public String storePark(String tel, String parkno, String name,String flag)
			throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("storePark.do?");
		url.append("phone=").append(tel);
		url.append("&parkno=").append(parkno);
		url.append("&name=").append(enc(name));
		url.append("&flag=").append(flag);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	
	
	public String getCarNum(String tel) throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("getCarNum.do?");
		url.append("phone=").append(tel);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	
	
	/**
	 * Three addCarNum overloads reach the same endpoint. This one takes flag as text, the (tel,
	 * num) one sends no flag, and the (tel, num, int) one writes the int in decimal. addCarNum(t,
	 * n, 1) binds to the int version, and addCarNum(t, n, "1") binds to this one.
	 */
	public String addCarNum(String tel, String carNum, String flag) throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("addCarNum.do?");
		url.append("phone=").append(tel);
		url.append("&number=").append(carNum);
		url.append("&flag=").append(flag);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	
	
	/**
	 * Sends a single id, just as affirmPay does, but to getAffirmMsg.do.
	 */
	public String getAffirmMsg(String id) throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("getAffirmMsg.do?");
		url.append("id=").append(id);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	

	/**
	 * Sends phone, password and authcode escaped with enc. yzm is the value sent as authcode.
	 */
	public String register(String tel, String pwd, String yzm, int type)
			throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("register.do");
		StringBuilder params = new StringBuilder();
		params.append("phone=").append(enc(tel));
		params.append("&password=").append(enc(pwd));
		params.append("&authcode=").append(enc(yzm));
		// type is an int appended as its decimal text, so 2 gives "&type=2" and needs no escaping.
		params.append("&type=").append(type);
		String strecode = URLDecoder.decode(
				base.postURLResponse(url.toString(), params.toString()), "utf-8");
		return strecode;
	}
	

	public String getParkState(String tel) throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("getParkState.do?");
		url.append("phone=").append(tel);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	
	
	public String setParkState(String parkno, String state, String type) throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("setParkState.do?");
		url.append("parkno=").append(parkno);
		url.append("&state=").append(state);
		url.append("&type=").append(type);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	

	public String setEntryState(String parkno, String entry, String state, String type) throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("setEntryState.do?");
		url.append("parkno=").append(parkno);
		url.append("&entry=").append(entry);
		url.append("&state=").append(state);
		url.append("&type=").append(type);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}

	
	
	public String getRestPlace(String tel) throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("getRestPlace.do?");
		url.append("phone=").append(tel);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}

	public String setRestPlace(String num, String rest) throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("setRestPlace.do?");
		url.append("parkno=").append(num);
		url.append("&rest=").append(rest);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}

	/**
	 * Takes no parameters, so no '?' follows the operation name; getJingJiaList has the same form.
	 */
	public String getParkList() throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("getParkList.do");
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	
	
	public String isBindCarNum(String tel) throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("isBindCarNum.do?");
		url.append("phone=").append(tel);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	
	
	/**
	 * Same endpoint as the other addCarNum overloads, but the request carries no flag parameter at
	 * all.
	 */
	public String addCarNum(String tel,String num) throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("addCarNum.do?");
		url.append("phone=").append(tel);
		url.append("&number=").append(num);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}

	
	/**
	 * GET form without a password. The num argument is sent under the name parkno, as in
	 * getParkEntry, getParkOut and setRestPlace.
	 */
	public String requestStop(String tel,String num,String entry) throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("requestStop.do?");
		url.append("phone=").append(tel);
		url.append("&parkno=").append(num);
		url.append("&entry=").append(entry);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	
	
	public String getParkEntry(String num) throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("getParkEntry.do?");
		url.append("parkno=").append(num);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	
	
	public String getParkOut(String num) throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("getParkOut.do?");
		url.append("parkno=").append(num);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}

	
	/**
	 * Sends exactly the same three fields as getChargeInfo; only the operation name differs.
	 */
	public String requestLeave(String tel,String num, String out) throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("requestLeave.do?");
		url.append("phone=").append(tel);
		url.append("&parkno=").append(num);
		url.append("&out=").append(out);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	
	public String getChargeInfo(String tel,String num, String out) throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("getChargeInfo.do?");
		url.append("phone=").append(tel);
		url.append("&parkno=").append(num);
		url.append("&out=").append(out);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	
	
	public String affirmPay(String id) throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("affirmPay.do?");
		url.append("id=").append(id);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}

	
	/**
	 * The query is formed by appending '&'-prefixed pairs directly to the base address rather than
	 * to a "name.do?" path, with thyxt_yycp fixed to "userOder". Each getter result is appended
	 * unescaped, and a null one appears as the text "null".
	 */
	public String clientOder(Oder oder) throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("&thyxt_yycp=").append("userOder");
		url.append("&accout=").append(oder.getUserCount());
		url.append("&project=").append(oder.getProject());
		url.append("&oderMoney=").append(oder.getOderMoney());
		url.append("&oderTime=").append(oder.getOderTime());
		url.append("&remark=").append(oder.getRemark());
		url.append("&pay_time=").append(oder.getPay_time());
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	
	/**
	 * POSTs to driverLogin.do. The accout argument is sent under the name phone, and both values
	 * are escaped with enc.
	 */
	public String login(String accout, String password) throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("driverLogin.do");
		StringBuilder params = new StringBuilder();
		params.append("phone=").append(enc(accout));
		params.append("&password=").append(enc(password));
		String strecode = URLDecoder.decode(base.postURLResponse(url.toString(), params.toString()), "utf-8");
		// With DEBUG on, the decoded response is logged at error level under tag "wop". The
		// returned value is the same either way.
		if(WeiboConstants.DEBUG){
			Log.e("wop", "Login---->AbsClient--->strecode-->"+strecode);
		}
		return strecode;
	}

	

	// 查看新闻
	public String shownews(String pagesize, String currentpage) throws Exception {
		// Uses the same base-plus-"&process=" form as clientOder. With pagesize "10" and
		// currentpage "2" the suffix is "&process=findNewsList&pagesize=10&currentpage=2"; the '+'
		// concatenation gives the same text as chained appends.
		StringBuilder url = new StringBuilder(URL);
		url.append("&process=findNewsList");
		url.append("&pagesize=" + pagesize);
		url.append("&currentpage=" + currentpage);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}

	// 查看新闻详情
	public String newsDetails(String newsid) throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("&process=findNewsDetails");
		url.append("&newsid=" + newsid);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}

	// 查看理财产品(加分页)
	public String financeProducts(String pagesize, String currentpage)
			throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("&process=findProductList");
		url.append("&pagesize=" + pagesize);
		url.append("&currentpage=" + currentpage);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}

	// 查看理财产品详情
	public String productDetails(String productid) throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("&process=findProductDetails");
		url.append("&productId=" + productid);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}

	// 发送短信
	public String sendNote(String phone) throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("getIdcode.do?");
		url.append("phone=").append(phone);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}

	// 找回密码
	public String findPwd(String phone, String password,String authcode) throws Exception {
		StringBuilder url = new StringBuilder(URL);
		url.append("retPassword.do");
		StringBuilder params = new StringBuilder();
		params.append("phone=").append(enc(phone));
		params.append("&password=").append(enc(password));
		params.append("&authcode=").append(enc(authcode));
		
		String strecode = URLDecoder.decode(
				base.postURLResponse(url.toString(), params.toString()), "utf-8");
		return strecode;
	}

	// 查看交易记录
	public String findTradeRecord(String account, String pagesize, String currentpage) throws UnsupportedEncodingException {
		StringBuilder url = new StringBuilder(URL);
		url.append("&process=findDealList");
		url.append("&account=" + account);
		url.append("&pagesize=" + pagesize);
		url.append("&currentpage=" + currentpage);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	
	
	public String getCarNumList(String tel) throws UnsupportedEncodingException {
		StringBuilder url = new StringBuilder(URL);
		url.append("getCarNumList.do?");
		url.append("phone=").append(tel);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	
	
	/**
	 * flag 1 is sent as "&flag=1", the same text the String overload sends for "1".
	 */
	public String addCarNum(String tel,String num,int flag) throws UnsupportedEncodingException {
		StringBuilder url = new StringBuilder(URL);
		url.append("addCarNum.do?");
		url.append("phone=").append(tel);
		url.append("&number=").append(num);
		url.append("&flag=").append(flag);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	

	public String delCarNum(String id) throws UnsupportedEncodingException {
		StringBuilder url = new StringBuilder(URL);
		url.append("delCarNum.do?");
		url.append("id=").append(id);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	

	public String setCurCarNum(String tel,String carid) throws UnsupportedEncodingException {
		StringBuilder url = new StringBuilder(URL);
		url.append("setCurCarNum.do?");
		url.append("phone=").append(tel);
		url.append("&id=").append(carid);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	
	
	/**
	 * typeid is appended as a decimal int. content is the only value escaped here.
	 */
	public String submitSuggest(String tel,int typeid,String other_et) throws UnsupportedEncodingException {
		StringBuilder url = new StringBuilder(URL);
		url.append("submitSuggest.do?");
		url.append("phone=").append(tel);
		url.append("&type=").append(typeid);
		// enc lets free text survive the query: "a b&c" becomes "a+b%26c", and the server-side
		// decode restores it as one value.
		url.append("&content=").append(enc(other_et));
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	
	public String getDefDou(String phone) throws UnsupportedEncodingException {
		StringBuilder url = new StringBuilder(URL);
		url.append("getDefDou.do?");
		url.append("phone=").append(phone);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	
	
	public String getJingJiaList( )throws UnsupportedEncodingException {
		StringBuilder url = new StringBuilder(URL);
		url.append("getJingjaMainList.do");
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	
	public String getJingjaAds( String id)throws UnsupportedEncodingException {
		StringBuilder url = new StringBuilder(URL);
		url.append("getJingjaAds.do?");
		url.append("id=").append(id);
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}

	/**
	 * The song argument is sent under the name added.
	 */
	public String wxpayReq(String userphone, String fee, String song)throws UnsupportedEncodingException {
		StringBuilder url = new StringBuilder(URL);
		url.append("wxpayReq.do?");
		url.append("phone=").append(userphone);
		url.append("&fee=").append(fee);
		url.append("&added=").append(song);
		// With DEBUG on, the full request URL, including phone and fee, is logged under tag "URL"
		// before the call. The next three methods log the same way.
		if(WeiboConstants.DEBUG){
			Log.e("URL", url.toString());
		}
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	
	public String setMoneyLimit(String user_phone, String limit)throws UnsupportedEncodingException {
		StringBuilder url = new StringBuilder(URL);
		url.append("setMoneyLimit.do?");
		url.append("phone=").append(user_phone);
		url.append("&limit=").append(limit);
		if(WeiboConstants.DEBUG){
			Log.e("URL", url.toString());
		}
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	
	
	public String getAccountInfo(String user_phone)throws UnsupportedEncodingException {
		StringBuilder url = new StringBuilder(URL);
		url.append("getAccountInfo.do?");
		url.append("phone=").append(user_phone);
		if(WeiboConstants.DEBUG){
			Log.e("URL", url.toString());
		}
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	
	
	// 查询充值结果信息
	public String queryPayResult(String userphone, String prepayid)throws UnsupportedEncodingException {
		StringBuilder url = new StringBuilder(URL);
		url.append("queryPayResult.do?");
		url.append("phone=").append(userphone);
		url.append("&prepayid=").append(prepayid);
		if(WeiboConstants.DEBUG){
			Log.e("URL", url.toString());
		}
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}

	// 租车位 支付
	public String zuwxpayReq(String usertel, String fee, String orderid, String spaceid)throws UnsupportedEncodingException {
		StringBuilder url = new StringBuilder(WeiboConstants.urladdr);
		url.append("zuwxpayReq.do?");
		url.append("userid=").append(usertel);
		url.append("&orderid=").append(orderid);
		url.append("&spaceid=").append(spaceid);
		url.append("&fee=").append(fee);
		if(WeiboConstants.DEBUG){
			Log.e("URL", url.toString());
		}
		String strecode = URLDecoder.decode(
				base.getURLResponse(url.toString()), "utf-8");
		return strecode;
	}
	
	
}
