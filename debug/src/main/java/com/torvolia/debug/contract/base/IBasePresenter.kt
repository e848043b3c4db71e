/*
 * Empty marker bounding the presenter class that PresenterFactory instantiates reflectively.
 */
package com.torvolia.debug.contract.base

interface IBasePresenter
