/*
 * Declares an empty model class with no fields or behavior.
 */
package com.seltalia.goldpub.mvp.model

class CpdBean
