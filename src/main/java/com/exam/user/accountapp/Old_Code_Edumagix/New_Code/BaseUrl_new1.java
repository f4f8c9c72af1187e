/*
 * Declares an empty public class with no fields or methods.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.New_Code;

public class BaseUrl_new1 {
}
