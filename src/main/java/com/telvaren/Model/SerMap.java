package com.telvaren.Model;

import com.telvaren.Controller.HasMap;

/**
 * Serializable list holder for the logistics screen; the same holder as HasMap.
 */
public class SerMap extends HasMap {
}
