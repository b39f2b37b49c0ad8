package com.teldavo.widgets.map;

/**
 * Receives the address found for a map position.
 */
public interface IGeoCoder {

    void OnGeoCoderData(AddressLocatorData addressLocatorData);
}
