package com.milero;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Calls a web service with the added parameters, URL-encoded: on the query for GET, in the body
 * for POST. The body of the answer is kept as text.
 */
public class RestClient {

	private ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
	private String url;
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	public void AddParam(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
	}

	public void Execute(RequestMethod method) throws Exception {
		HttpUriRequest request;
		if (method == RequestMethod.POST) {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			request = post;
		} else {
			// a URL that already ends in "?" takes the query as it is
			String query = URLEncodedUtils.format(params, "UTF-8");
			request = new HttpGet(url.endsWith("?") ? url + query : url + "?" + query);
		}
		HttpResponse httpResponse = new DefaultHttpClient().execute(request);
		response = EntityUtils.toString(httpResponse.getEntity());
	}

	public String getResponse() {
		return response;
	}
}
