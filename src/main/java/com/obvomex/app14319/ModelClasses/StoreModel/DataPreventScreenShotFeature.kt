/*
 * Empty class with no properties; instances carry no data and compare by identity.
 */
package com.obvomex.app14319.ModelClasses.StoreModel

class DataPreventScreenShotFeature()
