/*
 * Base for a test factor: a raw value tied to a factor identifier, a view identifier and
 * optionally a test, which observers can watch. saveToDatabase checks the three required fields
 * and turns JSON, Integer or String raw values into bytes. It stores them under the subclass's
 * simple name. notifyConfigChange pushes a payload to registered observers, and subclasses report
 * readiness through isReady.
 */
package com.calnenix.mobile.analytics;

import java.util.Observable;

import org.json.JSONObject;

abstract class WTOptFactor extends Observable
{
  protected long     testIdentifier;
  protected String   identifier;
  protected String   wtIdentifier;
  protected WTOptTest test;

  Object rawValue;
  String cacheStatus;

  /**
   * Column positions in stored factor rows; value() gives the index.
   */
  protected enum WTFactorColumn
  {
    WTFactorColumnIdentifier(0),
    WTFactorColumnFactorType(1),
    WTFactorColumnRawValue(2),
    WTFactorColumnTestIdentifier(3),
    WTFactorColumnFactorIdentifier(4),
    WTFactorColumnWtIdentifier(5);
    private int _value;

    WTFactorColumn(int Value) { this._value = Value; }

    public int value() { return this._value; }
  }

  protected WTOptFactor(Object rawValue, String factorIdentifier, String wtIdentifier)
  {
    this.identifier = factorIdentifier;
    this.wtIdentifier = wtIdentifier;
    this.rawValue = rawValue;
  }

  protected WTOptFactor()
  {
    this.identifier = null;
    this.wtIdentifier = null;
    this.rawValue = null;
  }

  protected abstract boolean isReady();

  /**
   * Returns null whenever a test is attached, so the raw value is exposed only for factors without
   * one.
   */
  public Object getRawValue()
  {
    if (this.test != null)
    {
      return null;
    }
    return rawValue;
  }

  /**
   * Logs and stores nothing when the raw value, identifier or wtIdentifier is missing.
   */
  protected void saveToDatabase(WTOptDatabase database)
  {
    if (this.rawValue == null)
    {
      WTCoreLog.e("Failed to save empty raw value to database");
    }
    else if (this.identifier == null)
    {
      WTCoreLog.e("Failed to save factor to database, factors must have an identifier");
    }
    else if (this.wtIdentifier == null)
    {
      WTCoreLog.e("Failed to save factor to database, factors must have an wtIdentifier");
    }
    else
    {
      // Any other raw value type leaves the bytes null, and the row is still saved.
      byte[] rawValue = null;
      if (this.rawValue instanceof JSONObject)
      {
        rawValue = this.rawValue.toString().getBytes();
      }
      else if (this.rawValue instanceof Integer)
      {
        rawValue = String.valueOf(this.rawValue).getBytes();
      }
      else if (this.rawValue instanceof String)
      {
        rawValue = ((String)this.rawValue).getBytes();
      }
      database.saveFactorsToDB(this.getClass().getSimpleName(), rawValue, this.testIdentifier, this.identifier, this.wtIdentifier, this.cacheStatus);
    }
  }

  /**
   * When the raw value is not a JSONObject, prints the stack trace and returns null; a null raw
   * value also gives null.
   */
  public JSONObject getJSONrawValue()
  {
    JSONObject json = null;
    try
    {
      json = (JSONObject)this.rawValue;
    }
    catch (Exception e) { e.printStackTrace(); }
    return json;
  }

  protected void notifyConfigChange(Object userParams)
  {
    // Observable notifies only after setChanged, so it must come first; clearChanged leaves the
    // flag reset for the next call.
    this.setChanged();
    this.notifyObservers(userParams);
    this.clearChanged();
  }
}
