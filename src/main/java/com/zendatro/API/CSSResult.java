/*
 * Holds one status code and one response body as plain objects, which set fills together.
 */
package com.zendatro.API;

public class CSSResult {
	private Object httpResp;
	private Object httpCode;

	public Object getResp() {
		return httpResp;
	}

	public Object getStatus() {
		return httpCode;
	}
	
	protected void set(Object httpCode, Object httpResp) {
		this.httpCode = httpCode;
		this.httpResp = httpResp;
	}
}
