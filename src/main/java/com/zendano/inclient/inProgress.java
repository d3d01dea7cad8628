/*
 * Holds a minimum, a maximum and a current progress value, defaulting to 0, 100 and 0, and never
 * clamps progress to the range.
 */
package com.zendano.inclient;

public class inProgress {
	private double maximum;
	private double minimum;
	private double progress;
	

	public inProgress()
	{
		this(0.0, 100.0, 0.0);
	}
	
	public inProgress(double min, double max,double prog)
	{
		this.setMinimum(min);
		this.setProgress(prog);
		this.setMaximun(max);
	}

	public double getMaximum()
	{
		return this.maximum;
	}
	
	public void setMaximun(double max)
	{
		this.maximum = max;
	}
	public double getMinimum()
	{
		return this.minimum;
	}

	public void setMinimum(double min)
	{
		this.minimum = min;
	}
	public void setProgress(double prog)
	{
		this.progress = prog;
	}
	public double getProgress()
	{
		return this.progress;
	}
	
	/**
	 * Takes the maximum first, unlike the constructor's minimum-first order; set(100, 0, 50) gives
	 * the range 0 to 100 at 50.
	 */
	public void set(double max, double min,double prog)
	{
		this.setMinimum(min);
		this.setProgress(prog);
		this.setMaximun(max);
	}

}
