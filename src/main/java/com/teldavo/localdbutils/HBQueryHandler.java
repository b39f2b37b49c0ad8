/*
 * Builds SQLite statements from a JSON query description, runs them through a database manager,
 * and returns rows or status maps as lists. executeQueryBySettings is the entry point: it reads
 * the "query", "query_tables" and "query_fields" sections and takes a custom, select, update,
 * delete or insert path. The helper builders assemble each clause as a string. Placeholders of the
 * form {%REQUEST.key%} or %REQUEST.key% are filled from the caller's input map through
 * processVariables, getQuery and getQuery1. A paged select first runs a COUNT query and writes
 * page details into the caller's output map, which is held in mapSetting for that call.
 * processingConditions and validateAllConditions evaluate JSON conditions in memory against the
 * same input map instead of through SQL.
 */
package com.teldavo.localdbutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.torririo.livepreviw.FileUtils;
import com.teldavo.apicall.model.FileDetail;
import com.teldavo.lib.database.DBManager;
import com.teldavo.lib.database.DataResponseModel;
import com.teldavo.mediapicker.FileDataPost;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.FileUtility;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.DeviceInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance wraps one database manager. mapSetting is reassigned by every
 * executeQueryBySettings call and is written by getLimitString during that call, so the paging
 * output goes to whichever map the most recent call passed in.
 */
public class HBQueryHandler {
    /**
     * Log tag for the SQL text that executeQueryBySettings logs before running custom, select,
     * update, delete and insert statements.
     */
    public final String QUERY_TAG = "QueryHandler";
    private static HashMap<String, String> mapOperator = new HashMap<>();

    /**
     * Every statement runs through this manager: getAllData for selects, counts and
     * last_insert_rowid, rawQuery for custom and delete statements, updateRecord for updates, and
     * insertData or getStatement plus insertBatchData for inserts.
     */
    private DBManager db;
    /**
     * Fixed to US so that upper-casing configured query and operand types gives plain ASCII names
     * that valueOf can match, whatever the device's default locale is.
     */
    private Locale mLocale;
    /**
     * Caller's output map for the current executeQueryBySettings call; getLimitString puts
     * "count", "curr_page", "prev_page" and "next_page" into it.
     */
    private LinkedHashMap<String, Object> mapSetting;
    /**
     * Held weakly so that the handler does not keep the context alive; DEVICEINFO operands skip
     * the device lookup once the context has been collected.
     */
    public WeakReference<Context> mContextWeakReference;
    /**
     * External cache directory with a trailing separator, computed once in the constructor;
     * getParameterValue copies FileDetail files into it before their paths go into a query.
     */
    private String cachedirPath;

    /**
     * The context must be non-null, because its external cache directory is read immediately to
     * build cachedirPath.
     */
    public HBQueryHandler(Context context, DBManager db) {
        this.db = db;
        mLocale = Locale.US;
        this.mContextWeakReference = new WeakReference<>(context);
        cachedirPath = context.getExternalCacheDir() + File.separator;
    }

    /**
     * Joins one condition per JSON field into a single string, with the given operator (such as
     * AND or OR) between conditions. It returns an empty string for a null or empty array. A
     * JSONException in any field also gives an empty string, because the collected text is copied
     * to the result only after the loop finishes.
     */
    private String addConditions(JSONArray arrfields, Map<String, Object> mapData, boolean isReplaceData, String operator) {
        StringBuilder builder = new StringBuilder();
        StringBuilder conditionBuilder = new StringBuilder();
        if (arrfields != null && arrfields.length() > 0) {
            try {
                int arraySize = arrfields.length();
                for (int fieldIndex = 0; fieldIndex < arraySize; fieldIndex++) {
                    JSONObject jsoField = arrfields.getJSONObject(fieldIndex);
                    // An sql_entry of "yes" marks the value as raw SQL: it is never quoted, and
                    // the field is emitted even when it has no value.
                    boolean isPassValBlank = jsoField.getString("sql_entry").equalsIgnoreCase("yes");
                    String fieldName;
                    // isReplaceData picks the field_name key, which the update and delete paths
                    // use, over display_in_query, which the select and having paths use.
                    if (isReplaceData)
                        fieldName = jsoField.getString("field_name");
                    else
                        fieldName = jsoField.getString("display_in_query");
                    // field_code wins when it is non-empty; otherwise display_in_query supplies
                    // the name that is handed to processVariables.
                    String columnName = !TextUtils.isEmpty(jsoField.getString("field_code")) ? jsoField.getString("field_code") : jsoField.getString("display_in_query");
                    String condition = jsoField.optString("operator");
                    String value = null;
                    boolean isNeedSingleQuote = false;
                    boolean isEntry = true;
                    // isEntry is computed from the raw configured value, before substitution. A
                    // placeholder that resolves to an empty string therefore still counts as an
                    // entry, but a value configured as "" does not.
                    if (jsoField.has("value")) {
                        value = jsoField.getString("value");
                        isEntry = !TextUtils.isEmpty(value);
                        value = processVariables(value, mapData, columnName);
                        // isDefaultFunctions compares the raw value with the substituted one. For
                        // example, raw "{%REQUEST.name%}" with name bob gives bob, which does not
                        // start with a quote, so the value is quoted.
                        isNeedSingleQuote = !isDefaultFunctions(jsoField.getString("value"), value);
                    }
                    // Raw SQL entries override the quoting decision made above.
                    if (isPassValBlank) {
                        isNeedSingleQuote = false;
                    }
                    // This test reduces to "sql_entry is yes, or the value is non-null and not the
                    // text null". A field with no "value" key is skipped unless it is raw SQL. A
                    // placeholder whose map entry is null becomes the text "null" through
                    // String.valueOf, so its condition is dropped.
                    if (!isPassValBlank && (value != null && !"null".equalsIgnoreCase(value)) || isPassValBlank) {
                        // The separator goes only between conditions, never before the first. With
                        // an empty operator, only spaces separate the conditions.
                        if (conditionBuilder.length() > 0) {
                            conditionBuilder.append(" ");
                            if (!TextUtils.isEmpty(operator)) {
                                conditionBuilder.append(operator);
                            }
                            conditionBuilder.append(" ");
                        }
                        // An empty entry under an equality or missing operator matches both empty
                        // text and NULL. For example, field c.name with "{%REQUEST.n%}" and no n
                        // in the map gives "(c.name='' OR c.name IS NULL ) ". A field configured
                        // with an empty value goes through getCondition instead and compares with
                        // '' only.
                        if (isEntry && TextUtils.isEmpty(value) && isEqualOrNullOperator(condition)) {
                            conditionBuilder.append("(");
                            conditionBuilder.append(fieldName);
                            conditionBuilder.append("=''");
                            conditionBuilder.append(" OR ");
                            conditionBuilder.append(fieldName);
                            conditionBuilder.append(" IS NULL ");
                            conditionBuilder.append(") ");
                        } else {
                            // getCondition builds every other condition, including the LIKE and IN
                            // forms.
                            String params = getCondition(fieldName, condition, value, isNeedSingleQuote);
                            conditionBuilder.append(params);
                        }
                    }
                }
                builder.append(conditionBuilder.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    /**
     * @param mapData   data for replace.
     * @param root      query description section.
     * @param querie    query tables section.
     * @param selectStr query fields section.
     * @return query string from the FROM clause onwards.
     */
    private String addExtraParametersFromSettings(Map<String, Object> mapData, JSONObject root, JSONObject querie, JSONObject selectStr) {
        // Appends the query tail in this order: FROM table and alias, joins, WHERE from
        // where_field, extra_condition, GROUP BY, HAVING and ORDER BY from the field arrays, then
        // the extra GROUP BY, HAVING and ORDER BY strings, and finally LIMIT from max_rec. It
        // returns an empty string when querie is null. selectStr must be non-null, because has is
        // called on it directly.
        StringBuilder builder = new StringBuilder();
        if (querie != null) {
            try {
                builder.append(" FROM");
                builder.append(" ");
                builder.append(querie.getString("table_name"));
                builder.append(" ");
                builder.append(querie.getString("table_alias"));
                // Joins are added only when relation_tables is present, not JSON null, and an
                // array.
                if (querie.has("relation_tables") && !querie.isNull("relation_tables")) {
                    Object objQueryTable = querie.opt("relation_tables");
                    if (objQueryTable instanceof JSONArray) {
                        String tableRelationStr = addRelations((JSONArray) objQueryTable, mapData);
                        if (!TextUtils.isEmpty(tableRelationStr)) {
                            builder.append(" ");
                            builder.append(tableRelationStr);
                        }
                    }
                }
                // where_operator joins both the where_field conditions and the extra_condition to
                // them.
                String queryOperator = root.optString("where_operator");
                JSONArray arrWhereFields = null;
                if (selectStr.has("where_field")) {
                    arrWhereFields = selectStr.getJSONArray("where_field");
                }
                // The select path passes false, so WHERE conditions name their columns by
                // display_in_query.
                String whereStr = addWhereConditions(arrWhereFields, mapData, false, queryOperator);
                if (!TextUtils.isEmpty(whereStr)) {
                    builder.append(whereStr);
                }
                // The extra condition has its placeholders filled and is either opened with WHERE
                // or joined by the where operator. For example, whereStr " WHERE a = 1", operator
                // AND, and extra "b = {%REQUEST.x%}" with x=2 give " WHERE a = 1 AND b = 2".
                if (root.has("extra_condition") && !TextUtils.isEmpty(root.getString("extra_condition"))) {
                    String conditionStr = getQuery(root.getString("extra_condition"), mapData);

                    if (TextUtils.isEmpty(whereStr)) {
                        conditionStr = " WHERE " + conditionStr;
                    } else {
                        conditionStr = " " + queryOperator + " " + conditionStr;
                    }
                    builder.append(conditionStr);
                }

                // group_field, having_field and order_field are each used only when they hold JSON
                // arrays; other types are ignored.
                if (selectStr.has("group_field")) {
                    Object objGroupField = selectStr.get("group_field");
                    if (objGroupField instanceof JSONArray) {
                        String groupStr = addGroupByClause((JSONArray) objGroupField, mapData);
                        if (!TextUtils.isEmpty(groupStr)) {
                            builder.append(" ");
                            builder.append(groupStr);
                        }
                    }
                }
                // having_operator joins the HAVING conditions, separately from where_operator.
                String havingOperator = root.optString("having_operator");
                if (selectStr.has("having_field")) {
                    Object objHavingField = selectStr.get("having_field");
                    if (objHavingField instanceof JSONArray) {
                        String havingStr = addHavingConditions((JSONArray) objHavingField, mapData, havingOperator);
                        if (!TextUtils.isEmpty(havingStr)) {
                            builder.append(" ");
                            builder.append(havingStr);
                        }
                    }
                }

                if (selectStr.has("order_field")) {
                    Object objOrderField = selectStr.get("order_field");
                    if (objOrderField instanceof JSONArray) {
                        String orderStr = addOrderByConditions((JSONArray) objOrderField, mapData);
                        if (!TextUtils.isEmpty(orderStr)) {
                            builder.append(" ");
                            builder.append(orderStr);
                        }
                    }
                }

                // These root-level extra clauses are appended after any field-based ORDER BY, in
                // the order GROUP BY, HAVING, ORDER BY, and each has its placeholders filled by
                // getQuery.
                if (root.has("extra_group_by_condition")) {
                    String groupByStr = root.getString("extra_group_by_condition");
                    if (!TextUtils.isEmpty(groupByStr)) {
                        builder.append(" GROUP BY ");
                        builder.append(getQuery(groupByStr, mapData));
                    }
                }

                if (root.has("extra_having_condition")) {
                    String havingStr = root.getString("extra_having_condition");
                    if (!TextUtils.isEmpty(havingStr)) {
                        builder.append(" HAVING ");
                        builder.append(getQuery(havingStr, mapData));
                    }
                }

                if (root.has("extra_order_by_condition")) {
                    String orderByStr = root.getString("extra_order_by_condition");
                    if (!TextUtils.isEmpty(orderByStr)) {
                        builder.append(" ORDER BY ");
                        builder.append(getQuery(orderByStr, mapData));
                    }
                }

                // max_rec adds a LIMIT only when the text "LIMIT" does not already appear in the
                // built tail, for example from an extra condition. A max_rec of "5" appends "
                // LIMIT 5"; a non-numeric max_rec is silently ignored.
                if (root.has("max_rec") && !(builder.toString().contains("LIMIT"))) {
                    String goRec = root.getString("max_rec");
                    if (!TextUtils.isEmpty(goRec)) {
                        try {
                            int maxRec = Integer.parseInt(goRec);
                            builder.append(" LIMIT ");
                            builder.append(maxRec);
                        } catch (NumberFormatException e) {
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    /**
     * Lists the display_in_query value of each entry and skips entries where it is missing or
     * empty. For example, entries a and b build " GROUP BY  a , b ," and the final two characters
     * are then cut, giving " GROUP BY  a , b".
     */
    private String addGroupByClause(JSONArray arrGroupBy, Map<String, Object> mapData) {
        StringBuilder builder = new StringBuilder();
        try {
            if (arrGroupBy != null && arrGroupBy.length() > 0) {
                builder.append(" GROUP BY ");
                int length = arrGroupBy.length();
                for (int index = 0; index < length; index++) {
                    JSONObject object = arrGroupBy.getJSONObject(index);
                    if (object != null && object.has("display_in_query") && !TextUtils.isEmpty(object.getString("display_in_query"))) {
                        builder.append(" ");
                        builder.append(object.getString("display_in_query"));
                        builder.append(" ,");
                    }
                }
            }
            //removing last appended comma.
            if (!TextUtils.isEmpty(builder.toString())) {
                // Each appended name ends with " ,", so cutting two characters removes the last
                // separator.
                builder = new StringBuilder(builder.substring(0, builder.toString().length() - 2));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Builds a HAVING clause from the field array through addConditions. Columns are named by
     * display_in_query, as in the select WHERE clause, and are joined with the given having
     * operator.
     */
    private String addHavingConditions(JSONArray arrFields, Map<String, Object> mapData, String operator) {
        StringBuilder builder = new StringBuilder();
        if (arrFields != null && arrFields.length() > 0) {
            builder.append(" HAVING ");
            builder.append(" ");
            String fields = addConditions(arrFields, mapData, false, operator);
            builder.append(fields);
        }
        return builder.toString();
    }

    /**
     * Emits each display_in_query followed by its "value" as the sort direction, or ASC when value
     * is empty. For example, d with DESC and e without a value give " ORDER BY   d  DESC ,  e ASC"
     * once the last separator is cut.
     */
    private String addOrderByConditions(JSONArray arrOrderByFields, Map<String, Object> mapData) {
        StringBuilder builder = new StringBuilder();

        if (arrOrderByFields != null && arrOrderByFields.length() > 0) {
            try {
                builder.append(" ORDER BY ");
                int length = arrOrderByFields.length();
                for (int i = 0; i < length; i++) {
                    JSONObject object = arrOrderByFields.getJSONObject(i);
                    if (object != null && object.has("display_in_query") && !TextUtils.isEmpty(object.getString("display_in_query"))) {
                        builder.append("  ");
                        builder.append(object.getString("display_in_query"));
                        if (object.has("value") && !TextUtils.isEmpty(object.getString("value"))) {
                            builder.append("  ");
                            builder.append(object.getString("value"));
                            builder.append(" ,");
                        } else {//default
                            builder.append(" ASC ,");
                        }
                    }
                }

                //removing last appended comma.
                if (!TextUtils.isEmpty(builder.toString())) {
                    builder = new StringBuilder(builder.substring(0, builder.toString().length() - 2));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    /**
     * Builds one JOIN per entry. A join_type of NORMAL becomes a plain JOIN; any other text, such
     * as LEFT, is placed before the word JOIN. join_condition is used verbatim, while
     * extra_join_condition has its placeholders filled and is joined with AND. For example, LEFT,
     * t2, b and a.id=b.id give "LEFT JOIN t2 b  ON a.id=b.id ". A null or empty array, or a
     * JSONException on any entry, returns "", which discards any joins already built.
     */
    private String addRelations(JSONArray arrTables, Map<String, Object> mapData) {
        StringBuilder builder;
        try {
            if (arrTables != null && arrTables.length() > 0) {
                int length = arrTables.length();
                builder = new StringBuilder();
                for (int i = 0; i < length; i++) {
                    JSONObject joTable = arrTables.getJSONObject(i);
                    String joinType = joTable.getString("join_type");
                    if ("NORMAL".equalsIgnoreCase(joinType)) {
                        joinType = "";
                    }
                    builder.append(joinType);
                    builder.append(" JOIN ");
                    builder.append(joTable.getString("table_name"));
                    builder.append(" ");
                    builder.append(joTable.getString("table_alias"));
                    builder.append(" ");
                    builder.append(" ON ");
                    builder.append(joTable.getString("join_condition"));
                    builder.append(" ");

                    if (joTable.has("extra_join_condition") && !joTable.isNull("extra_join_condition")) {
                        String condition = joTable.getString("extra_join_condition");
                        if (!TextUtils.isEmpty(condition)) {
                            condition = getQuery(condition, mapData);
                            builder.append(" AND ");
                            builder.append(condition);
                            builder.append(" ");
                        }
                    }
                }
                return builder.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A non-empty array produces the WHERE keyword followed by addConditions output; a null or
     * empty array produces nothing.
     */
    private String addWhereConditions(JSONArray arrWhereConditions, Map<String, Object> mapData, boolean isReplaceData, String operator) {
        StringBuilder builder = new StringBuilder();
        if (arrWhereConditions != null && arrWhereConditions.length() > 0) {
            builder.append(" WHERE ");
            String strConditions = addConditions(arrWhereConditions, mapData, isReplaceData, operator);
            builder.append(strConditions);
        }
        return builder.toString();
    }

    /**
     * Column order follows the insert_field array. It has to match the order of the batch insert's
     * placeholders and the ContentValues keys from getInsertQueryFromSettings. A missing
     * insert_field is caught and yields an empty list.
     */
    private ArrayList<String> getColumnsFromSettings(JSONObject queryFieldSection) {
        ArrayList<String> arrColumns = new ArrayList<>();
        try {
            JSONArray insertField = queryFieldSection.getJSONArray("insert_field");
            if (insertField != null && insertField.length() > 0) {
                int length = insertField.length();
                for (int fieldIndex = 0; fieldIndex < length; fieldIndex++) {
                    JSONObject joInsertField = insertField.getJSONObject(fieldIndex);
                    String displayInQuery = joInsertField.optString("display_in_query");
                    arrColumns.add(displayInQuery);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return arrColumns;
    }

    /**
     * Builds "field operator value" for one SQL condition. The operator text is trimmed and
     * upper-cased and must equal an enum name. An empty or unrecognised operator appends nothing
     * between the field and the value. Comparison, LIKE and NOT LIKE branches break to the shared
     * tail, which appends the value and quotes it when encloser is true. IN, NULL, empty and
     * wildcard branches return early and ignore encloser.
     */
    private String getCondition(String field, String str, String value, boolean encloser) {
        StringBuilder builder = new StringBuilder().append(field);
        if (!TextUtils.isEmpty(str)) {
            str = str.trim();
            // valueOf throws IllegalArgumentException for names that are not constants, so
            // membership is checked first.
            if (ConditionOperator.isContains(str.toUpperCase(Locale.US))) {
                ConditionOperator operator = ConditionOperator.valueOf(str.trim().toUpperCase(Locale.US));
                switch (operator) {
                    case EQUAL:
                    case EQ:
                        builder.append(" ");
                        // Each word-form alias shares a branch with its short form and emits the
                        // short form's operatorValue, because the word-form constants do not hold
                        // SQL text.
                        builder.append(ConditionOperator.EQ.operatorValue);
                        builder.append(" ");
                        break;
                    case NOT_EQUAL:
                    case NE:
                        builder.append(" ");
                        builder.append(ConditionOperator.NE.operatorValue);
                        builder.append(" ");
                        break;
                    case LESS_THEN:
                    case LT:
                        builder.append(" ");
                        builder.append(ConditionOperator.LT.operatorValue);
                        builder.append(" ");
                        break;
                    case LESS_THEN_EQUAL:
                    case LE:
                        builder.append(" ");
                        builder.append(ConditionOperator.LE.operatorValue);
                        builder.append(" ");
                        break;
                    case GREATER_THAN:
                    case GT:
                        builder.append(" ");
                        builder.append(ConditionOperator.GT.operatorValue);
                        builder.append(" ");
                        break;
                    case GREATER_THAN_EQUAL:
                    case GE:
                        builder.append(" ");
                        builder.append(ConditionOperator.GE.operatorValue);
                        builder.append(" ");
                        break;
                    // The value is placed raw inside parentheses, so the caller supplies a ready
                    // list. For example, "1,2,3" gives "f NOT IN (1,2,3)".
                    case NOT_IN:
                    case NI:
                        builder
                                .append(" NOT IN ")
                                .append("(")
                                .append(value)
                                .append(")");
                        return builder.toString();
                    case IN:
                        builder
                                .append(" IN ")
                                .append("(")
                                .append(value)
                                .append(")");
                        return builder.toString();
                    // NULL tests ignore the value entirely; "f" with NU becomes "f IS NULL".
                    case IS_NULL:
                    case NU:
                        return builder.append(" ")
                                .append(ConditionOperator.NU.operatorValue)
                                .toString();
                    case IS_NOT_NULL:
                    case NN:
                        return builder.append(" ")
                                .append(ConditionOperator.NN.operatorValue)
                                .toString();
                    // The empty-text tests append their operatorValue directly after the field, so
                    // EM gives "f= ''" and NEM gives "f<> ''".
                    case IS_EMPTY_:
                    case EM:
                        builder.append(ConditionOperator.EM.operatorValue);
                        return builder.toString();
                    case IS_NOT_EMPTY:
                    case NEM:
                        builder.append(ConditionOperator.NEM.operatorValue);
                        return builder.toString();
                    // Plain NOT LIKE and LIKE fall through to the shared tail, so any wildcards
                    // must already be in the configured value.
                    case NOT_LIKE:
                    case NL:
                        builder
                                .append(" ")
                                .append(ConditionOperator.NL.operatorValue)
                                .append(" ");
                        break;
                    // Wildcard forms quote the value themselves and put %% on the chosen side or
                    // sides. For example, field name with LIS and value ab gives "name LIKE
                    // 'ab%%'".
                    case NOT_LIKE_START:
                    case NLS:
                        return builder
                                .append(" ")
                                .append(ConditionOperator.NL.operatorValue)
                                .append(" ")
                                .append("'")
                                .append(value)
                                .append("%%")
                                .append("'")
                                .toString();
                    case NOT_LIKE_END:
                    case NLE:
                        return builder
                                .append(" ")
                                .append(ConditionOperator.NL.operatorValue)
                                .append(" ")
                                .append("'")
                                .append("%%")
                                .append(value)
                                .append("'")
                                .toString();
                    case NOT_LIKE_BOTH:
                    case NLB:
                        return builder
                                .append(" ")
                                .append(ConditionOperator.NL.operatorValue)
                                .append(" ")
                                .append("'")
                                .append("%%")
                                .append(value)
                                .append("%%")
                                .append("'")
                                .toString();
                    case LIKE:
                    case LI:
                        builder
                                .append(" ")
                                .append(ConditionOperator.LI.operatorValue)
                                .append(" ");
                        break;
                    case LIKE_START:
                    case LIS:
                        return builder
                                .append(" ")
                                .append(ConditionOperator.LI.operatorValue)
                                .append(" ")
                                .append("'")
                                .append(value)
                                .append("%%")
                                .append("'")
                                .toString();
                    case LIKE_END:
                    case LIE:
                        return builder
                                .append(" ")
                                .append(ConditionOperator.LI.operatorValue)
                                .append(" ")
                                .append("'")
                                .append("%%")
                                .append(value)
                                .append("'")
                                .toString();
                    case LIKE_BOTH:
                    case LIB:
                        return builder
                                .append(" ")
                                .append(ConditionOperator.LI.operatorValue)
                                .append(" ")
                                .append("'")
                                .append("%%")
                                .append(value)
                                .append("%%")
                                .append("'")
                                .toString();
                    // CONTAINS_ and CN build the same two-sided LIKE text as LIB, whereas
                    // isValidateCondition treats CN as an in-memory substring test.
                    case CONTAINS_:
                    case CN:
                        return builder
                                .append(" ")
                                .append(ConditionOperator.LI.operatorValue)
                                .append(" ")
                                .append("'")
                                .append("%%")
                                .append(value)
                                .append("%%")
                                .append("'")
                                .toString();

                    // EW and ENDS_WITH build the same text as LIE, with the wildcard before the
                    // value.
                    case EW:
                    case ENDS_WITH:
                        return builder
                                .append(" ")
                                .append(ConditionOperator.LI.operatorValue)
                                .append(" ")
                                .append("'")
                                .append("%%")
                                .append(value)
                                .append("'")
                                .toString();

                    // BW and BEGINS_WITH build the same text as LIS, with the wildcard after the
                    // value.
                    case BW:
                    case BEGINS_WITH:
                        return builder
                                .append(" ")
                                .append(ConditionOperator.LI.operatorValue)
                                .append(" ")
                                .append("'")
                                .append(value)
                                .append("%%")
                                .append("'")
                                .toString();

                    // NC and DOES_NOT_CONTAINS_ build the same text as NLB.
                    case NC:
                    case DOES_NOT_CONTAINS_:
                        return builder
                                .append(" ")
                                .append(ConditionOperator.NL.operatorValue)
                                .append(" ")
                                .append("'")
                                .append("%%")
                                .append(value)
                                .append("%%")
                                .append("'")
                                .toString();
                    // DOES_NOT_ENDS_WITH builds the same text as NLE, and DOES_NOT_BEGINS_WITH
                    // below builds the same text as NLS.
                    case DOES_NOT_ENDS_WITH:
                        return builder
                                .append(" ")
                                .append(ConditionOperator.NL.operatorValue)
                                .append(" ")
                                .append("'")
                                .append("%%")
                                .append(value)
                                .append("'")
                                .toString();

                    case DOES_NOT_BEGINS_WITH:
                        return builder
                                .append(" ")
                                .append(ConditionOperator.NL.operatorValue)
                                .append(" ")
                                .append("'")
                                .append(value)
                                .append("%%")
                                .append("'")
                                .toString();
                    default:
                        break;
                }
            }
        }

        // Shared tail for comparisons and plain LIKE. For example, name with EQ and bob, quoted,
        // gives "name = 'bob'", and age with GT and 30, unquoted, gives "age > 30".
        if (encloser) {
            builder.append("'");
            builder.append(value);
            builder.append("'");
        } else {
            builder.append(value);
        }
        return builder.toString();
    }

    /**
     * Returns null unless main_type is "Custom", ignoring case. Otherwise it returns the
     * custom_query with placeholders filled in slot 0 and empty strings in slots 1 and 2. This
     * matches the three-part shape of getSelectQueryFromSettings, so callers can concatenate
     * either result.
     */
    private String[] getCustomQuery(JSONObject query, Map<String, Object> mapData) {
        String[] arrString = null;
        String mainType = query.optString("main_type");
        if ("Custom".equalsIgnoreCase(mainType)) {
            String sql = query.optString("custom_query");
            sql = processVariables(sql, mapData, "");
            arrString = new String[3];
            arrString[0] = sql;
            arrString[1] = "";
            arrString[2] = "";
        }
        return arrString;
    }

    /**
     * Builds "DELETE FROM table", then any joins and a WHERE clause whose columns are named by
     * field_name, and finally extra_condition. On a JSON error, the text built so far is returned.
     */
    private String getDeleteQueryFromSettings(Map<String, Object> mapData, JSONObject root, JSONObject querie, JSONObject selectStr) {
        StringBuilder builder = new StringBuilder();
        try {
            builder.append("DELETE FROM ");
            builder.append(querie.getString("table_name"));
            //append relations
            if (querie.has("relation_tables") && !querie.isNull("relation_tables")) {
                Object objQueryTable = querie.get("relation_tables");
                if (objQueryTable instanceof JSONArray) {
                    String tableRelationStr = addRelations((JSONArray) objQueryTable, mapData);
                    if (!TextUtils.isEmpty(tableRelationStr)) {
                        builder.append(tableRelationStr);
                    }
                }
            }
            //append where condition
            String queryOperator = root.optString("where_operator");
            JSONArray arrWhereFields = null;
            // selectStr may be null here, in which case only extra_condition can restrict the
            // rows.
            if (selectStr != null && selectStr.has("where_field")) {
                arrWhereFields = selectStr.getJSONArray("where_field");
            }
            String whereStr = addWhereConditions(arrWhereFields, mapData, true, queryOperator);
            if (!TextUtils.isEmpty(whereStr)) {
                builder.append(whereStr);
            }
            //append extra condition
            String extraCondition = root.optString("extra_condition");
            if (!TextUtils.isEmpty(extraCondition)) {
                // Unlike the select path, the extra condition is joined with AND whatever
                // where_operator says.
                String and = !TextUtils.isEmpty(whereStr) ? " AND " : " WHERE ";
                builder.append(and);
                builder.append(getQuery(root.getString("extra_condition"), mapData));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Builds a parameterised insert with one "?" per column. For example, columns a and b on table
     * t give "INSERT INTO t(a,b) VALUES (?,?)". The VALUES part is added only when there are
     * columns.
     */
    private String getInsertBatchQueryFromSettings(ArrayList<String> arrColumns, String tableName) {
        StringBuilder builder = new StringBuilder("INSERT INTO ").append(tableName).append("(");
        StringBuilder questionMarkTypeBuilder = new StringBuilder();
        try {
            if (arrColumns != null && arrColumns.size() > 0) {
                int length = arrColumns.size();
                for (int index = 0; index < length; index++) {
                    String field = arrColumns.get(index);
                    if (index == 0) {
                        builder.append(field);
                        questionMarkTypeBuilder.append("?");
                    } else {
                        builder.append(",");
                        builder.append(field);
                        questionMarkTypeBuilder.append(",");
                        questionMarkTypeBuilder.append("?");
                    }
                }
                builder.append(")");
                builder.append(" VALUES ");
                builder.append("(");
                builder.append(questionMarkTypeBuilder.toString());
                builder.append(")");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return builder.toString();
    }

    /**
     * Maps each insert_field's display_in_query to its value with placeholders filled. An empty
     * result is stored as "", so every listed column gets an entry. A field without a "value" key
     * throws; the exception is caught, and the values collected up to that field are returned.
     */
    private ContentValues getInsertQueryFromSettings(Map<String, Object> mapData, JSONObject mapSettings, JSONObject querie, JSONObject queryFieldSection) {
        ContentValues cv = new ContentValues();
        try {
            JSONArray insertField = queryFieldSection.getJSONArray("insert_field");
            if (insertField != null && insertField.length() > 0) {
                int length = insertField.length();
                for (int fieldIndex = 0; fieldIndex < length; fieldIndex++) {
                    JSONObject joInsertField = insertField.getJSONObject(fieldIndex);
                    String fieldName = !TextUtils.isEmpty(joInsertField.optString("field_code")) ? joInsertField.optString("field_code") : joInsertField.optString("display_in_query");
                    String value = processVariables(joInsertField.getString("value"), mapData, fieldName);
                    String displayInQuery = joInsertField.getString("display_in_query");
                    value = TextUtils.isEmpty(value) ? "" : value;
                    cv.put(displayInQuery, value);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cv;
    }

    /**
     * Reads the rowid of the most recent insert through SQLite's last_insert_rowid(), so it has to
     * run right after the insert and before any other insert on the same connection. The result
     * holds success "1" and the message, and, when keyName is non-empty, the id under that key.
     * For example, keyName order_id and rowid 42 give order_id "42"; no row at all gives an empty
     * string.
     */
    private LinkedHashMap<String, Object> getLastInsertedRecordID(String keyName, String message) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        String sql = " SELECT last_insert_rowid() ";
        // Rows are looked up by column name, and an unaliased expression is named by its own text,
        // so the key is the expression itself.
        String key = "last_insert_rowid()";
        try {
            ArrayList<Object> arrData = db.getAllData(sql).getData();
            map.put("success", "1");
            map.put("message", message);
            if (!TextUtils.isEmpty(keyName)) {
                if (arrData != null && !arrData.isEmpty()) {
                    LinkedHashMap<String, String> tempMap = (LinkedHashMap) arrData.get(0);
                    if (tempMap != null && tempMap.containsKey(key)) {
                        map.put(keyName, String.valueOf(tempMap.get(key)));
                    }
                } else {
                    map.put(keyName, "");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return map;
    }

    /**
     * Counts the matching rows by putting "COUNT(*) AS RECORD_COUNT" between the SELECT keyword
     * and the tail, dropping the select list. It then turns page_index and rec_limit into an
     * offset. For example, 45 records, rec_limit 10 and page_index 3 give 5 pages and offset 20,
     * record curr_page 3, prev_page 2 and next_page 1, and return " LIMIT 20 , 10". A non-numeric
     * rec_limit or page_index is caught and gives "", so the query runs unpaged.
     */
    private String getLimitString(String[] objStrings, Map<String, Object> mapData, JSONObject root) {
        String strLimit = "";
        if (objStrings != null) {
            try {
                ArrayList<Object> arrData;
                String query = objStrings[0] + " COUNT(*) AS RECORD_COUNT " + objStrings[2];
                arrData = db.getAllData(query).getData();
                if (arrData != null && !arrData.isEmpty()) {
                    // This row count is only a fallback for when RECORD_COUNT is missing; a COUNT
                    // query returns a single row.
                    int iCount = arrData.size();
                    LinkedHashMap<String, Object> map = (LinkedHashMap) arrData.get(0);
                    if (map.containsKey("RECORD_COUNT") && !TextUtils.isEmpty(String.valueOf(map.get("RECORD_COUNT")))) {
                        iCount = Integer.parseInt(String.valueOf(map.get("RECORD_COUNT")));
                        mapSetting.put("count", String.valueOf(map.get("RECORD_COUNT")));
                    }
                    final int recordLimit = Integer.parseInt(root.getString("rec_limit"));
                    // A missing or empty page_index means page 1, and a negative one is turned
                    // into 0, which the check below treats as page 1.
                    int pageIndex = 1; //Set default to 1
                    if (mapData.containsKey("page_index") && !TextUtils.isEmpty(String.valueOf(mapData.get("page_index")))) {
                        if (Integer.parseInt(String.valueOf(mapData.get("page_index"))) < 0) {
                            pageIndex = 0;
                        } else {
                            pageIndex = Integer.parseInt(String.valueOf(mapData.get("page_index")));
                        }
                    }
                    final int iMaxPages = getTotalPages(iCount, recordLimit);
                    // Pages are numbered from 1, so page 1 starts at offset 0.
                    int iStartIndex = (pageIndex - 1) * recordLimit;
                    if (pageIndex == 0 || pageIndex == 1) {
                        iStartIndex = 0;
                        pageIndex = 1;
                    }
                    // The page keys are written only when the offset falls inside the result;
                    // beyond the end, only the LIMIT is returned. next_page is a 1 or 0 flag
                    // rather than a page number.
                    if (iStartIndex < iCount) {
                        mapSetting.put("curr_page", pageIndex);
                        mapSetting.put("prev_page", (pageIndex < 1 ? 0 : pageIndex - 1));
                        mapSetting.put("next_page", (pageIndex < iMaxPages ? 1 : 0));
                        strLimit = " LIMIT " + iStartIndex + " , " + recordLimit;
                    } else {
                        strLimit = " LIMIT " + iStartIndex + " , " + recordLimit;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return strLimit;
    }

    /**
     * Ceiling division with a minimum of one page. For example, 45 records with limit 10 give 4,
     * and 40 is less than 45, so the result is 5. Zero records give 1. recordLimit must be
     * non-zero, or the division throws ArithmeticException.
     */
    public int getTotalPages(int recordCount, int recordLimit) {
        int pageCount = recordCount / recordLimit;
        if (recordLimit * pageCount < recordCount) {
            pageCount = pageCount + 1;
        }
        if (pageCount == 0) {
            pageCount = 1;
        }
        return pageCount;
    }

    /**
     * Returning operands from CIT json config.
     *
     * @param node   condition node
     * @param mapVal input data as map.
     * @param isLeft if true left operand else right operand
     * @return String operand
     */
    private String getOperands(JSONObject node, Map<String, Object> mapVal, boolean isLeft) {
        // Reads operand_1 with value_1 for the left side, or operand_2 with value_2 for the right
        // side. The upper-cased operand type is matched to an OperandType by name. A missing type
        // returns ""; an unknown type throws in valueOf, is caught, and also yields "". STATIC
        // returns the literal value and VARIABLE looks the value up as a key in the input map.
        // FLOW turns a stored result list into "1" or "0", and DEVICEINFO asks DeviceInfo for the
        // named ConfigTags.Device entry.
        String operand = "";
        if (node != null) {
            try {
                String operand_1 = "";
                String value = "";
                if (isLeft) {
                    if (node.has("operand_1") && node.has("operand_1") && !TextUtils.isEmpty(node.getString("operand_1"))) {
                        operand_1 = node.getString("operand_1").toUpperCase(mLocale);
                    }
                    value = "value_1";
                } else {
                    if (node.has("operand_2") && node.has("operand_2") && !TextUtils.isEmpty(node.getString("operand_2"))) {
                        operand_1 = node.getString("operand_2").toUpperCase(mLocale);
                    }
                    value = "value_2";
                }

                if (TextUtils.isEmpty(operand_1)) {
                    return "";
                }

                OperandType operandType = OperandType.valueOf(operand_1);
                switch (operandType) {
                    case STATIC:
                        operand = node.optString(value);
                        break;
                    case VARIABLE:
                        String key = node.optString(value);
                        // A missing key leaves the operand empty. A FileDataPost contributes its
                        // file path, and any other object its String.valueOf text, so a null entry
                        // becomes "null".
                        if (mapVal.containsKey(key)) {
                            Object object = mapVal.get(key);
                            if (object instanceof FileDataPost) {
                                operand = ((FileDataPost) object).filePath;
                            } else {
                                operand = String.valueOf(mapVal.get(key));
                            }

                        }

                        break;
                    // FLOW starts with the key name itself, which is what is returned when the key
                    // is absent. Otherwise it inspects the stored list: an empty list gives "0", a
                    // single map with success "0" gives "0", and a single map otherwise or more
                    // than one element gives "1".
                    case FLOW:
                        key = node.getString(value);
                        operand = key;
                        if (mapVal.containsKey(key)) {
                            ArrayList<Object> objectArrayList = (ArrayList<Object>) mapVal.get(key);
                            if (objectArrayList != null && !objectArrayList.isEmpty()) {
                                if (objectArrayList.size() == 1) {
                                    int last = objectArrayList.size() - 1;
                                    LinkedHashMap<String, String> data = (LinkedHashMap<String, String>) objectArrayList.get(last);
                                    if (data != null && data.containsKey("success") && "0".equalsIgnoreCase(String.valueOf(data.get("success")))) {
                                        operand = "0";
                                    } else {
                                        operand = "1";
                                    }
                                } else {
                                    operand = "1";
                                }
                            } else {
                                operand = "0";
                            }
                        }
                        break;
                    // The value must be the exact name of a ConfigTags.Device constant; anything
                    // else is caught here and leaves the operand empty.
                    case DEVICEINFO:
                        try {
                            key = node.optString(value);
                            ConfigTags.Device deviceInfo = ConfigTags.Device.valueOf(key);
                            if (mContextWeakReference.get() != null)
                                operand = DeviceInfo.getDeviceInfo(mContextWeakReference.get(), deviceInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return operand;
    }

    /**
     * Returns the map value as text. A FileDetail is first copied into the cache directory under a
     * new name, made of a fixed prefix, the original base name, the current millisecond time and
     * the extension, and the copy's path is returned, so each call makes a new copy. It returns
     * null when the key is absent or when anything throws; getQuery and getQuery1 turn that into
     * an empty string.
     */
    private String getParameterValue(Map<String, Object> mapData, String key) {
        try {
            if (mapData.containsKey(key)) {
                Object object = mapData.get(key);
                if (object instanceof FileDetail) {
                    File file = ((FileDetail) object).getFile();
                    String extension = FileUtility.getFileExtension(file.getAbsolutePath());
                    String imageName = "cit_local_img_" + file.getName().replace(extension, "") + "_" + System.currentTimeMillis() + extension;
                    File file1 = new File(cachedirPath, imageName);
                    FileUtils.copyDirOneToAnotherLocation(file, file1);
                    return file1.getAbsolutePath();
                } else
                    return String.valueOf(mapData.get(key));
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Returns the select statement in three parts, "SELECT ", the select list and the tail from
     * FROM onwards. The parts are kept apart so that getLimitString can swap the list for
     * COUNT(*). A Custom main_type short-circuits to the custom query.
     */
    private String[] getSelectQueryFromSettings(Map<String, Object> mapData, JSONObject root, JSONObject querie, JSONObject selectStr) {
        String[] arrStr = new String[3];
        StringBuilder builder = new StringBuilder();
        StringBuilder stringBuilder = new StringBuilder();
        arrStr[0] = "SELECT ";
        try {
            String[] arrCustomQuery = getCustomQuery(root, mapData);
            if (arrCustomQuery != null) {
                return arrCustomQuery;
            } else {
                JSONArray selectFieldArray = selectStr.optJSONArray("select_field");
                if (selectFieldArray != null && selectFieldArray.length() > 0) {
                    int selectFieldArraySize = selectFieldArray.length();
                    for (int fieldIndex = 0; fieldIndex < selectFieldArraySize; fieldIndex++) {
                        JSONObject joSelectField = selectFieldArray.optJSONObject(fieldIndex);
                        // The alias is field_code when it is non-empty, otherwise display_in_query
                        // itself. For example, u.name with code name gives " u.name AS name "
                        // after the last two characters of " , " are cut.
                        String fieldName = !TextUtils.isEmpty(joSelectField.optString("field_code")) ? joSelectField.optString("field_code") : joSelectField.optString("display_in_query");
                        stringBuilder.append(" ");
                        stringBuilder.append(joSelectField.optString("display_in_query"));
                        stringBuilder.append(" AS ");
                        stringBuilder.append(fieldName);
                        stringBuilder.append(" , ");
                    }
                    stringBuilder = new StringBuilder(stringBuilder.substring(0, stringBuilder.length() - 2));
                } else {
                    // With no select_field array, every column is selected.
                    stringBuilder.append(" * ");
                }
                // The select list also has placeholders filled, so configured expressions may use
                // request values.
                arrStr[1] = getQuery(stringBuilder.toString(), mapData);
                builder.append(addExtraParametersFromSettings(mapData, root, querie, selectStr));
                arrStr[2] = builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrStr;
    }

    /**
     * Adds success "1" or "0" to the given map in place, or to a new map when it is null.
     * executeQueryBySettings uses this to mark the first result row when max_rec is "1".
     */
    private LinkedHashMap<String, Object> getSettingsMap(boolean isSuccess, String message, LinkedHashMap<String, Object> mapData) {
        if (mapData == null) {
            mapData = new LinkedHashMap<>();
        }
        mapData.put("success", isSuccess ? "1" : "0");
        return mapData;
    }

    /**
     * Wraps a status in a one-element list with message, success and count "1", so that status
     * replies have the same list-of-maps shape as query results.
     */
    private ArrayList<Object> getSuccessOrErrorArrayWithMessage(boolean isSuccess, String message) {
        LinkedHashMap<String, Object> successMap = new LinkedHashMap<>();
        successMap.put("message", message);
        successMap.put("success", isSuccess ? "1" : "0");
        successMap.put("count", "1");
        ArrayList<Object> arrData = new ArrayList<>();
        arrData.add(successMap);
        return arrData;
    }

    /**
     * Builds "UPDATE table SET name = value, ..." with a WHERE clause whose columns are named by
     * field_name, and extra_condition joined with AND. The left side of each assignment is
     * field_name. The field_code or display_in_query name is used only to spot arithmetic on the
     * column itself. It returns "" when update_field is an empty array.
     */
    private String getUpdateQueryFromSettings(Map<String, Object> mapData, JSONObject root, JSONObject querie, JSONObject selectStr) {
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ");
        try {
            builder.append(querie.getString("table_name"));
            builder.append(" ");
            builder.append("SET ");
            JSONArray arrFields = selectStr.getJSONArray("update_field");
            if (arrFields != null && arrFields.length() > 0) {
                int length = arrFields.length();
                for (int fieldCount = 0; fieldCount < length; fieldCount++) {
                    builder.append(" ");
                    JSONObject mapField = arrFields.getJSONObject(fieldCount);
                    boolean isNeedSingleQuote;
                    String fieldName;

                    if (!TextUtils.isEmpty(mapField.getString("field_code"))) {
                        fieldName = mapField.getString("field_code");
                    } else {
                        fieldName = mapField.getString("display_in_query");
                    }
                    String beforeEntryValue = mapField.optString("value");
                    String value = processVariables(beforeEntryValue, mapData, fieldName);
                    // Quoting follows isDefaultFunctions, and a raw SQL entry then turns quoting
                    // off.
                    isNeedSingleQuote = !isDefaultFunctions(beforeEntryValue, value);
                    String sqlEntryValue = mapField.optString("sql_entry", "");
                    // Here sql_entry is judged by CommonUtils.getBooleanValue, whereas
                    // addConditions compares it with "yes".
                    if (CommonUtils.getBooleanValue(sqlEntryValue)) {
                        isNeedSingleQuote = false;
                    }
                    builder.append(mapField.getString("field_name"));
                    builder.append(" = ");
                    // A comma follows every assignment except the last.
                    String divider = fieldCount >= length - 1 ? "" : ",";
                    // A value that mentions its own column together with +, -, / or ^ is written
                    // raw as an expression. For example, field_code qty with "qty+{%REQUEST.n%}"
                    // and n=2 gives "qty = qty+2", even though the quoting test alone would have
                    // quoted it.
                    if (value.contains(fieldName) && (value.contains("+")
                            || value.contains("-")
                            || value.contains("/")
                            || value.contains("^"))) {
                        builder
                                .append(value);
                    } else if (isNeedSingleQuote) {
                        builder
                                .append(getQueryValue(value));
                    } else {
                        builder.append(value);
                    }
                    builder.append(divider);
                }
                // Remove a trailing comma left after the last field
                if (!CITActivity.isEmpty(builder) && builder.toString().trim().endsWith(",")) {
                    builder = new StringBuilder(builder.substring(0, builder.toString().length() - 1));
                }

                JSONArray arrWhereFields = selectStr.optJSONArray("where_field");
                // Like the delete path, and unlike select, WHERE columns are named by field_name
                // here.
                String whereStr = addWhereConditions(arrWhereFields, mapData, true, root.optString("where_operator"));
                if (!TextUtils.isEmpty(whereStr)) {
                    builder.append(" ");
                    builder.append(whereStr);
                }

                // extra_condition must be present, not JSON null and non-empty. It opens the WHERE
                // clause or is joined with AND.
                if (root.has("extra_condition") && !root.isNull("extra_condition")
                        && !TextUtils.isEmpty(root.getString("extra_condition"))) {
                    String valueStr = getQuery(root.getString("extra_condition"), mapData);
                    if (TextUtils.isEmpty(whereStr)) {
                        valueStr = " WHERE " + valueStr;
                    } else {
                        valueStr = " AND " + valueStr;
                    }
                    builder.append(valueStr);
                }
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Tells addConditions whether an empty value should match both '' and NULL. That holds for EQ,
     * EQUAL or a missing operator, and for no other operator.
     */
    private boolean isEqualOrNullOperator(String operator) {
        boolean isEqualOrNullCondition = false;
        if (!TextUtils.isEmpty(operator)) {
            // An unknown operator is no equal-or-null test; valueOf would throw for it.
            if (!ConditionOperator.isContains(operator.trim().toUpperCase(Locale.US))) {
                return false;
            }
            ConditionOperator conditionOperator = ConditionOperator.valueOf(operator.trim().toUpperCase(Locale.US));
            switch (conditionOperator) {
                case EQUAL:
                case EQ:
                    isEqualOrNullCondition = true;
                    break;
                default:
                    isEqualOrNullCondition = false;
                    break;
            }
        } else {
            // A missing operator counts as an equality test.
            isEqualOrNullCondition = true;
        }
        return isEqualOrNullCondition;
    }

    /**
     * Return data from local db depend on setting structure.
     *
     * @param input  input data map.
     * @param query  json search query.
     * @param output map that receives the paging details
     * @return is output in list of LinkedHashMap
     */
    public ArrayList<Object> executeQueryBySettings(Map<String, Object> input, JSONObject query, LinkedHashMap<String, Object> output) {
        try {
            // Stored before any helper runs, because getLimitString writes the paging keys through
            // mapSetting.
            mapSetting = output;
            if (query != null) {
                JSONObject queryDescription = query.optJSONObject("query");
                JSONObject queryTables = query.optJSONObject("query_tables");
                JSONObject queryFields = query.optJSONObject("query_fields");
                // A Custom main_type takes priority over query_type. Its SQL runs as given, after
                // placeholder substitution.
                if (queryDescription != null && "Custom".equalsIgnoreCase(queryDescription.optString("main_type"))) {
                    //query type CUSTOM
                    String[] arrCustomQuery;
                    try {
                        arrCustomQuery = getCustomQuery(queryDescription, input);
                        // A null result means the description was not Custom, and the call returns
                        // null.
                        if (arrCustomQuery == null || arrCustomQuery.length <= 0 || arrCustomQuery[0] == null) {
                            return null;
                        }
                        LOGHB.i(QUERY_TAG, "Custom Query >>" + arrCustomQuery[0]);
                        DataResponseModel model = db.rawQuery(arrCustomQuery[0]);
                        if (model == null) {
                            return null;
                        }
                        ArrayList<Object> arrData;
                        arrData = model.getData();
                        // Rows are logged only with logging enabled and only when the SQL contains
                        // "select".
                        if (LOGHB.ENABLE_LOG && arrCustomQuery[0].toLowerCase(Locale.US).contains("select")) {
                            if (arrData != null && !arrData.isEmpty()) {
                                for (Object map : arrData) {
                                    try {
                                        CommonUtils.printMap("QUERY_OUTPUT", (LinkedHashMap) map);
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }
                        // With max_rec "1", the first row gets success "1" added in place. An
                        // empty result instead gets one map with success "0", so the caller always
                        // receives at least one entry to test.
                        if ("1".equalsIgnoreCase(queryDescription.optString("max_rec"))) {
                            if (arrData != null) {
                                int recCount = arrData.size();
                                LinkedHashMap<String, Object> innerMap = new LinkedHashMap<>();
                                if (recCount > 0) {
                                    LinkedHashMap<String, Object> obj = (LinkedHashMap<String, Object>) arrData.get(0);
                                    obj = getSettingsMap(true, "Record found!", obj);
                                    arrData.set(0, obj);
                                } else {
                                    arrData.add(getSettingsMap(false, "Record not found!", innerMap));
                                }
                            }
                        }
                        return arrData;
                    } catch (Exception ex) {
                        // An exception here is logged and the method goes on to its final return
                        // of null.
                        ex.printStackTrace();
                    }

                } else if (queryDescription != null && queryDescription.has("query_type")) {
                    //query type select, update, insert, delete
                    String strQueryType = String.valueOf(queryDescription.optString("query_type")).toUpperCase(mLocale);
                    QueryType queryType = QueryType.valueOf(strQueryType);
                    DataResponseModel model;
                    ArrayList<Object> arrData;
                    ArrayList<Object> arrList;
                    switch (queryType) {
                        case SELECT:
                            String[] arrQueryPart = getSelectQueryFromSettings(input, queryDescription, queryTables, queryFields);
                            // The three parts joined give the full select, and a paging LIMIT can
                            // still be appended to it.
                            String query1 = arrQueryPart[0] + arrQueryPart[1] + arrQueryPart[2];
                            // Paging needs both paging and rec_limit to be non-empty; the text of
                            // paging is not otherwise checked.
                            boolean isEnablePaging = queryDescription.has("paging") && queryDescription.has("rec_limit")
                                    && !TextUtils.isEmpty(queryDescription.optString("paging"))
                                    && !TextUtils.isEmpty(queryDescription.optString("rec_limit"));

                            LOGHB.i(QUERY_TAG, "Select >>" + query1);
                            if (isEnablePaging) {
                                // The COUNT query runs before the main select, and its LIMIT is
                                // appended after the whole tail.
                                String limitString = getLimitString(arrQueryPart, input, queryDescription);
                                if (!TextUtils.isEmpty(limitString)) {
                                    query1 = query1 + " " + limitString;
                                }
                            }
                            model = db.getAllData(query1);
                            arrData = model.getData();
                            if (LOGHB.ENABLE_LOG && arrData != null && !arrData.isEmpty()) {
                                for (Object map : arrData) {
                                    try {
                                        CommonUtils.printMap("QUERY_OUTPUT", (LinkedHashMap) map);
                                    } catch (Exception e) {

                                    }
                                }
                            }
                            if ("1".equalsIgnoreCase(queryDescription.optString("max_rec"))) {
                                if (arrData != null) {
                                    int recCount = arrData.size();
                                    LinkedHashMap<String, Object> innerMap = new LinkedHashMap<>();
                                    if (recCount > 0) {
                                        LinkedHashMap<String, Object> obj = (LinkedHashMap<String, Object>) arrData.get(0);
                                        obj = getSettingsMap(true, "Record found!", obj);
                                        arrData.set(0, obj);
                                    } else {
                                        arrData.add(getSettingsMap(false, "Record not found!", innerMap));
                                    }
                                }
                            }
                            return arrData;
                        // Runs only when query_tables names a table. Success is judged by
                        // getSuccess equal to "1", and the database message is used on failure
                        // when it is non-empty.
                        case UPDATE:
                            if (queryTables != null && queryTables.has("table_name") && !queryTables.isNull("table_name")) {
                                String sql = getUpdateQueryFromSettings(input, queryDescription, queryTables, queryFields);
                                LOGHB.i(QUERY_TAG, "Update >>" + sql);
                                DataResponseModel responseModel = db.updateRecord(sql);
                                if (responseModel != null && "1".equalsIgnoreCase(responseModel.getSuccess())) {
                                    return getSuccessOrErrorArrayWithMessage(true, "Records inserted successfully.");
                                } else {
                                    return getSuccessOrErrorArrayWithMessage(false, TextUtils.isEmpty(responseModel.getMessage()) ? "Error on updating record" : responseModel.getMessage());
                                }
                            }
                            // A missing table name leaves the switch and ends in the final return
                            // of null.
                            break;
                        case DELETE:
                            if (queryTables != null && queryTables.has("table_name") && !queryTables.isNull("table_name")) {
                                String sql = getDeleteQueryFromSettings(input, queryDescription, queryTables, queryFields);
                                LOGHB.i(QUERY_TAG, "Delete >>" + sql);
                                // Deletes run through rawQuery, and the result is reported as a
                                // status list.
                                model = db.rawQuery(sql);
                                if (model != null && "1".equalsIgnoreCase(model.getSuccess())) {
                                    return getSuccessOrErrorArrayWithMessage(true, "Records deleted successfully.");
                                } else {
                                    return getSuccessOrErrorArrayWithMessage(false, (model != null && !TextUtils.isEmpty(model.getMessage())) ? model.getMessage() : "No records deleted.");
                                }
                            }
                            break;
                        // With a batch_looping_key, rows are taken from the input under that key
                        // and inserted through one prepared statement. Without it, a single row is
                        // built from the input itself.
                        case INSERT:
                            if (queryTables != null && queryTables.has("table_name") && !queryTables.isNull("table_name")) {
                                String batchKey = null;
                                try {
                                    batchKey = queryDescription.optString("batch_looping_key");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (!TextUtils.isEmpty(batchKey)) {
                                    try {
                                        ArrayList<Object> arrTemp = new ArrayList<>();
                                        // The key's data may be a single map, a list of rows, or a
                                        // JSON string that is parsed into rows; any other type
                                        // leaves the row list empty.
                                        Object obj = CommonUtils.getChildMapData(input, batchKey);
                                        if (obj instanceof LinkedHashMap) {
                                            arrTemp.add(obj);
                                        } else if (obj instanceof ArrayList) {
                                            arrTemp = (ArrayList<Object>) obj;
                                        } else if (obj instanceof String) {
                                            String strData = String.valueOf(obj);
                                            try {
                                                HBJSONParser jsonParser = new HBJSONParser();
                                                arrTemp = jsonParser.parseData(strData);
                                            } catch (Exception e) {
                                            }
                                        }
                                        ArrayList<String> arrColumns = getColumnsFromSettings(queryFields);
                                        String sqlInsertStatementQuery = getInsertBatchQueryFromSettings(arrColumns, queryTables.optString("table_name"));
                                        SQLiteStatement sqLiteStatement = db.getStatement(sqlInsertStatementQuery);
                                        ArrayList<ContentValues> arrValues = new ArrayList<>();
                                        if (arrTemp.size() > 0) {
                                            int length = arrTemp.size();
                                            for (int fieldIndex = 0; fieldIndex < length; fieldIndex++) {
                                                Object objField = arrTemp.get(fieldIndex);
                                                // Each row is merged over a copy of the whole input,
                                                // so row keys win. For example, input user u1 and id
                                                // x with row id 7 give user u1 and id 7. Rows must
                                                // be LinkedHashMaps; a cast failure is caught below
                                                // and reported as a failed insert.
                                                LinkedHashMap<String, Object> mapData = new LinkedHashMap<String, Object>();
                                                mapData.putAll(input);
                                                mapData.putAll((LinkedHashMap<String, Object>) objField);
                                                ContentValues cv = getInsertQueryFromSettings(mapData, queryDescription, queryTables, queryFields);
                                                arrValues.add(cv);
                                            }
                                        }
                                        // All rows share the prepared statement built from the
                                        // same column list, so each ContentValues has to carry
                                        // exactly those columns.
                                        model = db.insertBatchData(queryTables.getString("table_name"), arrColumns, sqLiteStatement, arrValues);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        model = null;
                                    }
                                } else {
                                    // For a single insert, the table name itself is what is logged
                                    // and passed to insertData along with the values.
                                    String sql = queryTables.getString("table_name");
                                    LOGHB.i(QUERY_TAG, "Insert >>" + sql);
                                    ContentValues cv = getInsertQueryFromSettings(input, queryDescription, queryTables, queryFields);
                                    model = db.insertData(sql, cv);
                                }
                                // On success, the new rowid is returned under the key named by
                                // result_field_param. That key must be present, or getString
                                // throws and the method returns null.
                                if (model != null && model.getSuccess().equalsIgnoreCase("1")) {
                                    LinkedHashMap<String, Object> successMap = getLastInsertedRecordID(queryDescription.getString("result_field_param"), "Records inserted successfully.");
                                    arrList = new ArrayList<>();
                                    arrList.add(successMap);
                                    return arrList;
                                } else {
                                    // Any failed insert, including a failed batch, is reported as
                                    // a status list with success "0".
                                    return getSuccessOrErrorArrayWithMessage(false, "No Records Found.");
                                }
                            }
                            break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        // Reached when the query is null, when query_type is missing, when a required table name
        // is absent, or after an error in the custom path.
        return null;
    }

    /**
     * This method is used to build query based on fields sequences and data struture.
     * {%REQUEST.namekey%}
     *
     * @param actualQuery data set in list for query executes.
     * @param data        for replace value.
     * @return this method returns actual query after add value.
     */
    public String getQuery(String actualQuery, Map<String, Object> data) {
        StringBuilder stringBuilder = new StringBuilder(actualQuery);
        // Matches placeholders of the form {%REQUEST.name%}, where name is made of word
        // characters.
        Pattern pattern = Pattern.compile("\\{%REQUEST.\\w*%\\}");
        Matcher matcher = pattern.matcher(stringBuilder);
        LOGHB.d("Input query", ":" + actualQuery);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // Skipping ten characters drops "{%REQUEST.", and cutting two drops "%}". For example,
            // "{%REQUEST.uid%}" yields uid.
            String strVar = stringBuilder.substring(start + 10, end - 2);
            if (data.containsKey(strVar)) {
                String newStrVal = getParameterValue(data, strVar);
                if (TextUtils.isEmpty(newStrVal)) {
                    newStrVal = "";
                }
                // The replacement shifts later offsets, so a new matcher is built and scanning
                // restarts from the beginning of the text. For example, "id = {%REQUEST.uid%}"
                // with uid 5 becomes "id = 5".
                stringBuilder.replace(start, end, newStrVal);
                matcher = pattern.matcher(stringBuilder);
            } else {
                LOGHB.i("QUERY", "Value not added " + strVar);
                // Keys that are absent from the map are logged and replaced with nothing rather
                // than left in the SQL.
                stringBuilder.replace(start, end, "");
                matcher = pattern.matcher(stringBuilder);
            }
        }
        String requestQuery = stringBuilder.toString();
        LOGHB.d("Output query", ":" + requestQuery);
        return requestQuery;
    }

    /**
     * Same substitution for the brace-less form %REQUEST.name%, except that placeholders whose key
     * is absent are left in place and the search simply continues past them.
     */
    public String getQuery1(String actualQuery, Map<String, Object> data) {
        StringBuilder stringBuilder = new StringBuilder(actualQuery);
        Pattern pattern = Pattern.compile("(%REQUEST.\\w*%)");
        Matcher matcher = pattern.matcher(stringBuilder);
        LOGHB.d("Input query", ":" + actualQuery);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // Skipping nine characters drops "%REQUEST.", and cutting one drops the closing "%".
            // For example, "%REQUEST.uid%" yields uid.
            String strVar = stringBuilder.substring(start + 9, end - 1);
            if (data.containsKey(strVar)) {
                String newStrVal = getParameterValue(data, strVar);
                newStrVal = TextUtils.isEmpty(newStrVal) ? "" : newStrVal;
                stringBuilder.replace(start, end, newStrVal);
                matcher = pattern.matcher(stringBuilder);
            }
        }

        LOGHB.d("Output query", ":" + stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * Wraps a value in single quotes unless it already starts with a single or double quote, so
     * bob becomes 'bob'. An empty or null value becomes two double quotes.
     */
    public String getQueryValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            if (!value.startsWith("'") && !value.startsWith("\"")) {
                return "'" + value + "'";
            } else {
                return value;
            }
        } else {
            return "\"\"";
        }
    }

    /**
     * Returns true when a substituted value should stay unquoted. That is the case when the raw
     * value is a DATETIME or strftime expression whose result is not exactly "now", or when a
     * plain value's result already starts with a quote. An empty raw value returns false, so
     * callers quote it. For example, raw "DATETIME('now')" stays as written, while a result of
     * plain "now" gets quoted.
     */
    public boolean isDefaultFunctions(String beforeEntryValue, String afterEntryValue) {
        boolean isAddDoubleCote = true;

        if (!TextUtils.isEmpty(beforeEntryValue)) {
            if (beforeEntryValue.contains("DATETIME") || beforeEntryValue.contains("strftime")) {
                isAddDoubleCote = !afterEntryValue.equalsIgnoreCase("now");
            } else {
                isAddDoubleCote = afterEntryValue.startsWith("'") || afterEntryValue.startsWith("\"");
            }
        } else {
            isAddDoubleCote = false;
        }

        return isAddDoubleCote;
    }

    /**
     * Compares two operand strings in memory. EQ and NE compare text ignoring case, while LT, GT,
     * GE and LE parse both sides as floats, so "10" GT "9" is true. NN and NU test only whether
     * the left side is empty, and CN is a case-sensitive substring test. Unparsable numbers are
     * caught and give false. Any other operator, including word forms such as EQUAL, gives false.
     */
    public boolean isValidateCondition(ConditionOperator operator, String left, String right) {
        boolean isValidate = false;
        try {
            switch (operator) {
                case EQ:
                    isValidate = left.equalsIgnoreCase(right);
                    break;
                case NE:
                    isValidate = !left.equalsIgnoreCase(right);
                    break;
                case LT:
                    isValidate = Float.parseFloat(left) < Float.parseFloat(right);
                    break;
                case GT:
                    isValidate = Float.parseFloat(left) > Float.parseFloat(right);
                    break;
                case GE:
                    isValidate = Float.parseFloat(left) >= Float.parseFloat(right);
                    break;
                case LE:
                    isValidate = Float.parseFloat(left) <= Float.parseFloat(right);
                    break;
                case NN:
                    isValidate = !TextUtils.isEmpty(left);
                    break;
                case NU:
                    isValidate = TextUtils.isEmpty(left);
                    break;
                case CN:
                    isValidate = !TextUtils.isEmpty(left) && left.contains(right);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return isValidate;
    }

    /**
     * Replaces request placeholders in the given value with data from the map.
     *
     * @param conditionStr value containing placeholders.
     * @param newConstant  data set
     */
    public String processVariables(String conditionStr, Map<String, Object> newConstant, String field) {
        String value = "";
        if (!TextUtils.isEmpty(conditionStr)) {
            value = conditionStr;
            if (value.contains("{%REQUEST") && value.contains(".")) {
                value = getQuery(value, newConstant);
            } else {
                value = getQuery1(value, newConstant);
            }
        }
        return value;
    }

    /**
     * Process a single json condition object.
     *
     * @param condition JSONObject
     * @param input     Data in Map
     * @return isSuccess
     */
    public boolean processingConditions(JSONObject condition, Map<String, Object> input) {
        boolean isSuccess = true;
        try {
            String operand1 = getOperands(condition, input, true);
            String operand2 = getOperands(condition, input, false);
            String strCondition = condition.optString("operator").toUpperCase(mLocale);
            if (!TextUtils.isEmpty(strCondition) && ConditionOperator.isContains(strCondition.trim().toUpperCase(Locale.US))) {
                ConditionOperator conditionOperator = ConditionOperator.valueOf(strCondition.trim().toUpperCase(mLocale));
                isSuccess = isValidateCondition(conditionOperator, operand1, operand2);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Processesing json conditions like as JSONArray.
     *
     * @param conditions Condition in JSONArray
     * @param input      data in  Map<String,Object>
     * @param condition  its refers logical operator
     *                   "all", "any" or "Any One" like as String.
     * @return return isSuccess validate any one true.
     */
    public boolean validateAllConditions(JSONArray conditions, Map<String, Object> input, String condition) {
        boolean isSuccess = true;
        try {
            if (conditions != null) {
                int end = conditions.length();
                for (int index = 0; index < end; index++) {
                    JSONObject object = conditions.getJSONObject(index);
                    isSuccess = processingConditions(object, input);
                    if ("all".equalsIgnoreCase(condition) && !isSuccess) {
                        return false;
                    } else if (("any".equalsIgnoreCase(condition) || "Any One".equalsIgnoreCase(condition)) && isSuccess) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * getOperands matches these constants by name against the upper-cased operand_1 or operand_2
     * text.
     */
    public enum OperandType {
        FLOW("flow"),
        VARIABLE("variable"),
        STATIC("static"),
        DEVICEINFO("deviceinfo");
        private final String operandType;

        OperandType(String type) {
            operandType = type;
        }
    }

    /**
     * Matched by name against the upper-cased query_type, so the configured text must be one of
     * these four words in any case.
     */
    public enum QueryType {
        SELECT, UPDATE, DELETE, INSERT
    }

    /**
     * Constant names are the operator strings accepted from configuration, checked with isContains
     * before valueOf. getCondition reads operatorValue only from EQ, NE, LT, LE, GT, GE, LI, NL,
     * NU, NN, EM and NEM as SQL text. isValidateCondition accepts only EQ, NE, LT, GT, GE, LE, NN,
     * NU and CN.
     */
    public enum ConditionOperator {
        EQ("="),
        GT(">"),
        GE(">="),
        LT("<"),
        LE("<="),
        NE("!="),
        LI("LIKE"),
        LIS("LIKE %s% "),
        LIE("LIKE %%s"),
        LIB("%%s%"),
        NL("NOT LIKE"),
        NLS("NOT LIKE"),
        NLE("NOT LIKE %%%s"),
        NLB("%%%S%%"),
        IN("IN %s"),
        NI("NOT IN %s"),
        NU("IS NULL"),
        NN("IS NOT NULL"),
        EM("= ''"),
        NEM("<> ''"),
        CN("CONTAINS"),

        /**
         * getCondition accepts these word-form and prefix aliases as well as their short forms and
         * builds the same SQL for both.
         */
        EQUAL("301"),
        GREATER_THAN("302"),
        GREATER_THAN_EQUAL("303"),
        LESS_THEN("304"),
        LESS_THEN_EQUAL("305"),
        NOT_EQUAL("306"),
        LIKE("307"),
        LIKE_START("308"),
        LIKE_END("309"),
        LIKE_BOTH("310"),
        NOT_LIKE("311"),
        NOT_LIKE_START("312"),
        NOT_LIKE_END("313"),
        NOT_LIKE_BOTH("314"),
        NOT_IN("316"),
        IS_NULL("317"),
        IS_NOT_NULL("318"),
        IS_EMPTY_("319"),
        IS_NOT_EMPTY("320"),

        BW("308"),
        BEGINS_WITH("308"),
        DOES_NOT_BEGINS_WITH("313"),
        EW("309"),
        ENDS_WITH("309"),
        DOES_NOT_ENDS_WITH("312"),
        CONTAINS_("310"),
        DOES_NOT_CONTAINS_("314"),
        NC("314");

        private final String operatorValue;

        ConditionOperator(String value) {
            this.operatorValue = value;
        }

        /**
         * Exact, case-sensitive comparison with constant names, which is why callers upper-case
         * and trim before calling it.
         */
        public static boolean isContains(String value) {
            for (ConditionOperator e : ConditionOperator.values()) {
                if (e.name().equals(value)) {
                    return true;
                }
            }
            return false;
        }
    }

}
