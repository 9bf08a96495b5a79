/*
 * Holds settings as plain fields filled through setters: two URLs, two batch size limits in KB, a
 * version string, and lists of flush event names, weps and toggles. Getters return the stored list
 * objects themselves, and setters keep the list passed in, so a caller's later changes to such a
 * list show up here too.
 */
package com.brinoren.sdk;

import com.talrevan.engagement.ModelToggle;

import java.util.ArrayList;

class ModelSettings
{
	private String configUrl;
	private String errorsReportUrl;
	private int maxBatchSizeInKB;
	private int maxOfflineBatchSizeInKB;
	private ArrayList<String> flushEvents;
	private String version;
	private ArrayList<String> weps;
	private ArrayList<ModelToggle> toggles;

	public ArrayList<String> getWeps() {
		return weps;
	}

	public void setWeps(ArrayList<String> weps) {
		this.weps = weps;
	}

	public String getConfigUrl() {
		return configUrl;
	}

	public void setConfigUrl(String configUrl) {
		this.configUrl = configUrl;
	}

	public String getErrorsReportUrl() {
		return errorsReportUrl;
	}

	public void setErrorsReportUrl(String errorsReportUrl) {
		this.errorsReportUrl = errorsReportUrl;
	}

	public int getMaxBatchSizeInKB() {
		return maxBatchSizeInKB;
	}

	public void setMaxBatchSizeInKB(int maxBatchSizeInKB) {
		this.maxBatchSizeInKB = maxBatchSizeInKB;
	}

	public int getMaxOfflineBatchSizeInKB() {
		return maxOfflineBatchSizeInKB;
	}

	public void setMaxOfflineBatchSizeInKB(int maxOfflineBatchSizeInKB) {
		this.maxOfflineBatchSizeInKB = maxOfflineBatchSizeInKB;
	}

	public ArrayList<String> getFlushEvents() {
		return flushEvents;
	}

	public void setFlushEvents(ArrayList<String> flushEvents) {
		this.flushEvents = flushEvents;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public ArrayList<ModelToggle> getToggles() {
		return toggles;
	}

	public void setToggles(ArrayList<ModelToggle> toggles) {
		this.toggles = toggles;
	}

	/**
	 * Leaves every list and URL null and both sizes 0 until a setter runs.
	 */
	public ModelSettings()
	{
	}
}
