/*
 * Comparator ordering DashboardItems by position converted with toInt(); when either position is
 * null it returns 0 and treats the pair as equal.
 */
package com.obvomex.app14319.Utils

import com.obvomex.app14319.ModelClasses.DashboardModel.DashboardItems

import java.util.Comparator

class DataCompare  {

    companion object: Comparator<DashboardItems> {

        override fun compare(o1: DashboardItems?, o2: DashboardItems?): Int {
            var changeOrder =0
            // o1 must be non-null; o2 is dereferenced only when o1 has a position.
            if (o1!!.position != null && o2!!.position!=null){
                var first: Int? = o1!!.position!!.toInt()
                var second: Int? = o2!!.position!!.toInt()
                changeOrder=  first!!.compareTo(second!!)
            }

            return changeOrder;
        }

        }
    }
