/*
 * Holds what the application reports about one event: a fixed name, an optional customer event
 * type, a named value with a unit as a number or as text, and free attributes.
 */
package com.talrevan.engagement;

import java.util.Map;

/**
 * A custom event as the application reports it.
 */
public class ReportEvent {

    private String eventName;
    private String customerEventTypeName;
    private String valueName;
    private String valueUnit;
    /**
     * Starts at 0.0, which reads the same as a reported zero.
     */
    private double numericValue;
    private String textValue;
    /**
     * Null until setAttributes is called; ModelEvent fills it with an empty map in its
     * constructor.
     */
    private Map<String, Object> attributes;

    public ReportEvent(String eventName) {
        // The name has no setter, so it stays fixed for the object's life.
        this.eventName = eventName;
    }

    public String getEventName() { return eventName; }
    public String getCustomerEventTypeName() { return customerEventTypeName; }
    public void setCustomerEventTypeName(String customerEventTypeName) { this.customerEventTypeName = customerEventTypeName; }
    public String getValueName() { return valueName; }
    public void setValueName(String valueName) { this.valueName = valueName; }
    public String getValueUnit() { return valueUnit; }
    public void setValueUnit(String valueUnit) { this.valueUnit = valueUnit; }
    public double getNumericValue() { return numericValue; }
    public void setNumericValue(double numericValue) { this.numericValue = numericValue; }
    public String getTextValue() { return textValue; }
    public void setTextValue(String textValue) { this.textValue = textValue; }
    public Map<String, Object> getAttributes() { return attributes; }
    public void setAttributes(Map<String, Object> attributes) { this.attributes = attributes; }
}
