/*
 * Keeps one shared instance with app credentials and a parameter map, and uses them to sign
 * request parameters and open the support screen. init keeps the caller's map by reference, so
 * build_param and gethelpUrl later write a sig entry into that same map. The static ACTIVITY must
 * be set before showCustomerDiaLog runs. sendUrl and getFaqRepayCount do blocking HTTP POSTs and
 * return how many "reporter" matches the reply holds.
 */
package com.misarel.webview;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.misarel.webview.utils.SecretUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class GspProxy {
      /**
       * Must be assigned by other code before showCustomerDiaLog, which dereferences it.
       */
      public static Activity ACTIVITY;
	  static final String LOG_TAG = GspProxy.class.getName();
	  
	  private static final GspProxy instance = new GspProxy();
	    
	    
	  public String appid;
	  public String secret;
	  public String gameUserId;
	  public static GspProxy getInstance(){
		  Log.i(LOG_TAG,"Get Instance-----");
		  return instance;
	  }
	  public Map<String, String> params = new HashMap<String, String>();
	  public void setGameUserId(String gameUserId) {
		  
	  }
	  
	  
	  /**
	   * Replaces the default map with the caller's instance, so later sig writes also appear in
	   * the caller's map.
	   */
	  public void init(String appid,String secret,String gameuserid,Map<String, String> params){
		  this.appid=appid;
		  this.secret=secret;
		  this.gameUserId=gameuserid;
		  this.params=params;
	  }

	  
	  /**
	   * Missing keys read as empty strings, so the signature concatenation never contains "null".
	   */
	  private String getParamValue(String k) {
		    String v= "";
		    if(params.get(k)!=null){
		    	v=params.get(k);
		    }
		    return v;
		  }
	  
	  
	  /**
	   * Joins key=value pairs with glue in the map's own iteration order; only values are
	   * URL-encoded.
	   */
	  private String implode(String glue, Map<String, String> ids)
	  {
	      StringBuilder sb = new StringBuilder();
	      boolean first = true;
	      for(Map.Entry<String,String> entry:ids.entrySet())
	      {
	          if(!first)
	          {
	              sb.append(glue);
	          }
	          sb.append(entry.getKey() +"="+URLEncoder.encode(entry.getValue()));                    /*此处拼接URL*/
	          first = false;
	      }

	      return sb.toString();
	  }
	  
	  /**
	   * Drops any old sig first so it is not fed into its own signature, then signs the remaining
	   * entries with the secret and adds the new sig.
	   */
	  public String build_param(){
		  params.remove("sig");
		  String sig = SecretUtils.encryptParam(params, secret);
		  params.put("sig", sig);
		  return implode("&", params);
	  }
	  
	  /**
	   * Joins values in a fixed key order, using the literal client in the source slot and
	   * gameUserId in the uid slot, appends the secret, stores the MD5 of the whole string as sig,
	   * and returns the helpUrl field as it stands.
	   */
	  public String gethelpUrl(){
		  String signStr="";			
			//签名串：appid+ct+ext+gold+lang+level+lt+mac+model+name+network+os+osver+pf+pt+roleavatar+roleid+rolesid+silver+source+ts+udid+uid+uver+ver+vip+secret ，拼接所有参数名的值，固定source=client，后面加上secret，生成MD5。
			signStr=this.appid + getParamValue("ct")+getParamValue("ext")+getParamValue("gold")+getParamValue("lang")+getParamValue("level")
					+getParamValue("lt")+getParamValue("mac")+getParamValue("model")+getParamValue("name")+getParamValue("network")
			+getParamValue("os")+getParamValue("osver")+getParamValue("pf")+getParamValue("pt")+getParamValue("roleavatar")
			+getParamValue("roleid")+getParamValue("rolesid")+getParamValue("silver")+"client"+getParamValue("ts")+getParamValue("udid")+this.gameUserId
				+getParamValue("uver")+getParamValue("ver")+getParamValue("vip")+this.secret;
			String sig = SecretUtils.getMD5Str(signStr);
			params.put("sig", sig);
		  return this.helpUrl;
	  }
	  
	  public String helpUrl;
	  
		
		public void start(Activity req){
			req.startActivity(new Intent(req, EntryActivity.class));
			
		}
		
	  
	  
	  /**
	   * On the UI thread, opens EntryActivity only when HEJiraParams reports a non-empty uid.
	   */
	  public void showCustomerDiaLog() {
		  Activity activity=ACTIVITY;
          Log.i(LOG_TAG, "showCustomerDiaLog Enter.");
          activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                  Log.i(LOG_TAG, "GspCustomerSupportAgent showJiraFeedbackMainActivity.");
                  String uid = HEJiraParams.getInstace().getUid();
                  if(uid != null && !uid.equals("")) {
                	  final Intent intent =new Intent(activity, EntryActivity.class);
                	  activity.startActivity(intent);
                  }
              }
          });
      }
		
      /**
       * Sends a bodiless POST on the calling thread. On status 200 it returns how many pieces
       * beyond the first "reporter" splits the body into: "x reporter y reporter z" splits into
       * three and gives 2. Any other status, a read error or an IOException gives 0, and the
       * client is shut down in every case.
       */
      public int sendUrl(String urlStr){
    	   DefaultHttpClient httpclient = new DefaultHttpClient();
	       HttpPost httpPost = new HttpPost(urlStr);
	        try {
				HttpResponse httpResponse = httpclient.execute(httpPost);
				String strUrl = URLDecoder.decode(urlStr, "UTF-8");
	    		if(httpResponse.getStatusLine().getStatusCode() == 200) {
					try {
						String httpEntityContent = EntityUtils.toString(httpResponse.getEntity());
						if (httpEntityContent.indexOf("reporter")==-1){
							return 0;
						}
						int check_cnt = httpEntityContent.split("reporter").length - 1;
						if(check_cnt == 0){
							return 0;
						}else{
							 return check_cnt;
						}
						
					} catch (Exception e) {
					     Log.i(LOG_TAG, "post请求提交失败:" + strUrl, e);
					}
	    		}
			} catch (IOException e) {
			   Log.i(LOG_TAG, "post请求提交失败:" + urlStr, e);
			} finally {
			   httpclient.getConnectionManager().shutdown();
			}
			return 0;
      }
      
      //获取faq提示数量
      public int getFaqRepayCount(String uid, String lastUpdateTime,String urlStr){
    	    String urlfaqrepaycount =urlStr;
			String udid = MetaInfo.getUdid();
			//MD5签名：签名串规则为：appid+secret+udid+uid+lastUpdateTime
	        String sign = SecretUtils.getMD5Str(this.appid + this.secret  + udid + uid +lastUpdateTime);
	        
	        // Values are appended to the query as they are, without URL encoding.
	        urlfaqrepaycount += "?app=" + this.appid + "&udid="+udid + "&uid="+ uid + "&updateAfter="+ lastUpdateTime + "&sign="+ sign;
	        
	        return sendUrl(urlfaqrepaycount);
	      
      }
      
      public void setExtraParams(Map<String, Object> stringObjectMap) {
    	  
	}
}
