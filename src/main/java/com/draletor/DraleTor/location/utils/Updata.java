/*
 * Package-private callback that takes one SensorData sample through its single updata method.
 */
package com.draletor.DraleTor.location.utils;

import com.draletor.DraleTor.location.bean.SensorData;

interface Updata {
	public void  updata(SensorData sensorData);
}
