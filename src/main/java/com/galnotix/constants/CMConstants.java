/*
 * Fixed CSV output paths, relative to the working directory, for Type-1 and Type-2 snippet and
 * method clone groups and Type-3 method clone groups, all under result.
 */
package com.galnotix.constants;

public class CMConstants {

    // For Type-12
    public static final String TYPE1_SNIPPET_CLONE_GROUP_FILENAME="result/type1_snippet_result.csv";
    public static final String TYPE2_SNIPPET_CLONE_GROUP_FILENAME="result/type2_snippet_result.csv";
    public static final String TYPE1_CLONE_GROUP_FILENAME="result/type1_method_group_result.csv";
    public static final String TYPE2_CLONE_GROUP_FILENAME="result/type2_method_group_result.csv";
    // For Type-3
    public static final String TYPE3_CLONE_GROUP_FILENAME="result/type3_method_group_result.csv";



}
