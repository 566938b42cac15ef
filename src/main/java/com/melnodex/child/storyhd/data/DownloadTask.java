/*
 * Mutable record of one download: where the file goes, its status codes, total and downloaded byte
 * counts, a progress value and free-form extras, all held in public fields.
 */
package com.melnodex.child.storyhd.data;

public class DownloadTask {
	public int tableId;
	public int rid;
	public String directory;
	public String name;
	// 任务状态
	public int status;
	public long fileLength;// 文件大小
	public long downLength;// 已下载的大小
	public String sig;

	public int progress;
	public String format;
	/**
	 * remark starts as an empty string rather than null, and the constructor never sets it, so it
	 * stays empty until assigned.
	 */
	public String remark = "";
	public String extra;
	public int sourceType;
	public int subStatus;

	public DownloadTask() {
	}

	public DownloadTask(int tableId, int rid, String directory, String name, int status, int fileLength, int downLength,
			String sig, int progress, String format, String extra, int sourceType, int subStatus) {
		super();
		this.tableId = tableId;
		this.rid = rid;
		this.directory = directory;
		this.name = name;
		this.status = status;
		this.fileLength = fileLength;
		this.downLength = downLength;
		this.sig = sig;
		this.progress = progress;
		this.format = format;
		this.extra = extra;
		this.sourceType = sourceType;
		this.subStatus = subStatus;
	}

	@Override
	public String toString() {
		// The text omits remark, extra, sourceType and subStatus, so two tasks differing only
		// there print the same.
		return "rid = " + rid + "; tableId = " + tableId + "; directory = " + directory + "; name = " + name
				+ "; status = " + status + "; filelength = " + fileLength + "; downlength = " + downLength + "; sig = "
				+ sig + "; format = " + format + "; progress = " + progress + ";";
	}

}
