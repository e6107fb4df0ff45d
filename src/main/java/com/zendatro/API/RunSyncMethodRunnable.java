/*
 * Moves a sync-to or sync-from run onto the worker thread. The builder collects the arguments, and
 * run calls the matching api method in blocking mode. It then hands the result to the callback,
 * keyed by the file id. Any other operation name does nothing.
 */
package com.zendatro.API;

class RunSyncMethodRunnable implements Runnable {

	private final HttpAsyncCallBack asyncInterface;
	private final String operation;
	private final String fileId;
	private final byte[] raw_file;
	private final String alias;
	private final int share;
	private final CSSApi cssApi;
	private final String devType;
	private final String devId;

	RunSyncMethodRunnable(Builder builder) {
		this.cssApi = builder.cssApi;
		this.asyncInterface = builder.asyncInterface;
		this.operation = builder.operation;
		this.fileId = builder.fileId;
		this.raw_file = builder.raw_file;
		this.alias = builder.alias;
		this.share = builder.share;
		this.devType = builder.devType;
		this.devId = builder.devId;
	}

	@Override
	public void run() {
		CSSResult result;
		 // Passing sync true makes the api do the work on this thread instead of queueing another
		 // task.
		 if(operation.equals("syncTo")) {
			result = cssApi.syncToServer(devType, devId, fileId, alias, raw_file, share, true);
			asyncInterface.onGetSyncToResult(fileId, result);
		} else if(operation.equals("syncFrom")) {
			result = cssApi.syncFromServer(devType, devId, fileId, raw_file,
					share, true);
			asyncInterface.onGetSyncFromResult(fileId, result);
		}
	}

	public static class Builder {
		private final HttpAsyncCallBack asyncInterface;
		private final String operation;
		private String fileId;
		private byte[] raw_file;
		// Optional parameters - initialized to default values
		private String devType;
		private String devId;
		/**
		 * If their setters are not called, share stays 0 and the string and array fields stay
		 * null.
		 */
		private int share;
		private String alias;
		private CSSApi cssApi;

		/**
		 * Only the api, callback and operation are required. The other setters return this, so
		 * calls can be chained before build.
		 */
		public Builder(CSSApi cssApi, HttpAsyncCallBack asyncInterface,
				String op) {
			this.cssApi = cssApi;
			this.asyncInterface = asyncInterface;
			this.operation = op;
		}

		public Builder devType(String val) {
			devType = val;
			return this;
		}

		public Builder devId(String val) {
			devId = val;
			return this;
		}

		public Builder fileId(String val) {
			fileId = val;
			return this;
		}

		public Builder alias(String val) {
			alias = val;
			return this;
		}

		public Builder share(int val) {
			share = val;
			return this;
		}

		public Builder rawFile(byte[] data) {
			this.raw_file = data;
			return this;
		}

		public RunSyncMethodRunnable build() {
			return new RunSyncMethodRunnable(this);
		}
	}
}
