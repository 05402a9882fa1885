/*
 * Declares an empty helper class with no fields or methods.
 */
package com.lantavel.template.cms.helpers;

public class AdHelper {
}
