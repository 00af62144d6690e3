/*
 * Lets order code use the shared ModelClasses.Self type under the name Self.
 */
package com.obvomex.app14319.ModelClasses.Orders

typealias Self = com.obvomex.app14319.ModelClasses.Self
