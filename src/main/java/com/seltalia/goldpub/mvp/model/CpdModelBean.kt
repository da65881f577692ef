/*
 * Declares an empty model class that holds an empty nested DataBean.
 */
package com.seltalia.goldpub.mvp.model

class CpdModelBean {
    class DataBean
}
