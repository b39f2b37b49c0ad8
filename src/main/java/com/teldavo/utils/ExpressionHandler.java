/*
 * Evaluates template expressions whose brace-delimited parts name keys, numbers or operators,
 * producing either a joined string or, for arithmetic, a formatted number. getExpressionValue
 * tokenizes with getAllTokens, which tags each piece through getOperandType, then walks the tokens
 * to build one string. Keys are resolved through the caller's IExpressionValue after
 * getMultiLanguageString swaps an "@string/" prefix for an Android string resource; numbers,
 * operators and literal text are appended as they stand. When an operator token appeared and there
 * are more than two tokens, getMathValue evaluates the string with JEval and formats it in US
 * style. Expressions lacking either brace skip tokenizing and are looked up as one key.
 */
package com.teldavo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.teldavo.navigation.CITActivity;
import com.renmetra.lib.config.exception.LOGHB;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.sourceforge.jeval.Evaluator;

public class ExpressionHandler
{
    /**
     * Only these exact single-character tokens inside braces count as operators. isMathOperator
     * compares whole tokens, so "{ + }" with spaces is treated as a key.
     */
    private static final String[] MATH_OPERATOR = new String[] { "+", "-", "/", "*", "%" };

    /**
     * Tag stored with each token so getExpressionValue can decide how, or whether, to append it.
     */
    public static enum OperandType
    {
        KEY, TEXT, NUM, DOUBLE, OPERATOR, CONCAT, SPACE, DATE;
    }

    /**
     * Implemented by the caller to map a key to its value. Inside a braced expression the result
     * is appended only when it is a String or CharSequence; for a brace-free expression it is
     * returned as is.
     */
    public interface IExpressionValue
    {
        public Object getValueForKey(String key);
    }

    // Splits the expression into single-entry maps of token -> operand type; text inside {} is treated as a tag
    private static ArrayList getAllTokens(String expressionString)
    {
        // Each element is its own single-entry LinkedHashMap, so the list keeps token order and
        // repeated tokens. One shared map would merge duplicates such as two "+" operators.
        ArrayList IDList = new ArrayList();
        try
        {

            if (!TextUtils.isEmpty(expressionString))
            {
                LinkedHashMap expressionMap = new LinkedHashMap();
                String token = "";
                // True between '{' and '}', letting getOperandType tell tag content (keys,
                // operators) from literal text outside braces.
                boolean startTag = false;

                char expressionChar[] = expressionString.toCharArray();
                for (char expressionch : expressionChar)
                {
                    if (expressionch == '{')
                    {
                        // Text gathered before an opening brace is flushed as its own token; for
                        // example, "Total: {price}" first emits "Total: " as TEXT.
                        if (token != null && token.length() > 0)
                        {
                            expressionMap.put(token, getOperandType(token, startTag));
                            IDList.add(expressionMap);
                            expressionMap = new LinkedHashMap();
                        }
                        startTag = true;
                        token = "";
                    }
                    else if (expressionch == '}')
                    {
                        // A tag holding exactly one space is forced to TEXT, so "{ }" inserts a
                        // space. Otherwise getOperandType would call it a KEY, because isDigit
                        // rejects a blank string.
                        if (token.equalsIgnoreCase(" "))
                        {
                            expressionMap.put(token, OperandType.TEXT);
                        }
                        else
                        {
                            // An empty tag "{}" still adds a token here, tagged TEXT because the
                            // token is empty.
                            expressionMap.put(token, getOperandType(token, startTag));
                        }
                        IDList.add(expressionMap);
                        expressionMap = new LinkedHashMap();
                        token = "";
                        startTag = false;
                    }
                    else
                    {
                        // Nesting is not tracked. A second '{' before a '}' flushes the partial
                        // tag as a tag token and starts a new one.
                        token = token + expressionch;
                    }
                }

                // Trailing text after the last '}' is kept only if it has non-whitespace
                // characters, and it is stored untrimmed. An unclosed tag also ends up here with
                // startTag still true.
                if (!TextUtils.isEmpty(token.trim()))
                {
                    expressionMap.put(token, getOperandType(token, startTag));
                    IDList.add(expressionMap);
                }
            }

        }
        catch (Exception e)
        {
            // The stack trace is printed only when logging is enabled. The message is logged
            // either way, and the tokens gathered before the failure are still returned.
            if (LOGHB.ENABLE_LOG)
            {
                e.printStackTrace();
            }
            LOGHB.e("ExpressionHandler", e.getMessage());
        }
        return IDList;
    }


    public static Object getExpressionValue(Context context, String expressionString, IExpressionValue expressionHolder)
    {
        // Null or empty input is returned unchanged, so callers can get null back.
        if (TextUtils.isEmpty(expressionString))
        {
            return expressionString;
        }

        // Both braces only need to appear somewhere in the string. If either is missing, the whole
        // string is handled as a single key at the end of the method.
        if (expressionString.contains("{") && expressionString.contains("}"))
        {

            ArrayList iDList = getAllTokens(expressionString);

            if (iDList != null && iDList.size() > 0)
            {

                String expressionVal = "";
                // isOperation notes that any OPERATOR token appeared. isDouble notes any DOUBLE
                // token and later forces two fixed decimals.
                boolean isOperation = false;
                boolean isDouble = false;

                for (int count = 0; count < iDList.size(); count++)
                {
                    LinkedHashMap iDItem = (LinkedHashMap) iDList.get(count);
                    if (iDItem != null)
                    {
                        Iterator<Map.Entry> itr = iDItem.entrySet().iterator();
                        while (itr.hasNext())
                        {
                            Map.Entry entryPairs = itr.next();
                            String id = (String) entryPairs.getKey();
                            OperandType operandType = (OperandType) entryPairs.getValue();
                            switch (operandType)
                            {
                                case OPERATOR:
                                    isOperation = true;
                                    expressionVal = expressionVal + id;
                                    break;

                                case NUM:
                                    expressionVal = expressionVal + id;
                                    break;

                                case DOUBLE:
                                    isDouble = true;
                                    expressionVal = expressionVal + id;
                                    break;

                                case KEY:
                                    // The key passes through getMultiLanguageString first, so
                                    // "{@string/label}" hands the holder the resource text rather
                                    // than the raw name.
                                    Object object = expressionHolder.getValueForKey(getMultiLanguageString(context, id));

                                    // Non-text values such as numbers, and null, add nothing to
                                    // the result.
                                    if (object != null && (object instanceof String || object instanceof CharSequence))
                                    {
                                        expressionVal = expressionVal + String.valueOf(object);
                                    }
                                    break;

                                case TEXT:
                                    expressionVal = expressionVal + id;
                                    break;
                                case SPACE:
                                    expressionVal = expressionVal + " ";
                                    break;
                                case CONCAT:
                                    // With "{a} + {b}" there are three tokens, so the " + " text,
                                    // surrounding spaces included, is dropped and the two key
                                    // values are joined directly.
                                    if (iDList.size() <= 2)
                                    {
                                        expressionVal = expressionVal + id;
                                    }
                                    break;
                                default:
                                    expressionVal = expressionVal + id;
                                    break;
                            }
                        }
                    }
                }

                // Arithmetic needs an operator and more than two tokens. For example, "{3}{+}{4}"
                // builds "3+4", which is evaluated to "7".
                if (isOperation && iDList.size() > 2)
                {
                    String opVal = getMathValue(expressionVal, isDouble);
                    // An empty result means evaluation failed, so the raw joined string is
                    // returned instead.
                    if (!TextUtils.isEmpty(opVal))
                    {
                        return opVal;
                    }
                }
                return expressionVal;
            }
        }
        // The holder's value comes back as any Object, not necessarily a string.
        return expressionHolder.getValueForKey(getMultiLanguageString(context, expressionString));
    }

    private static String getMathValue(String operationStr, boolean isDouble)
    {
        try
        {
            Evaluator evaluator = new Evaluator();
            // Empty input becomes "0" so the evaluator always has something to parse.
            if (TextUtils.isEmpty(operationStr))
            {
                operationStr = "0";
            }
            operationStr = evaluator.evaluate(operationStr);

            // The US locale fixes '.' as the decimal separator and ',' for grouping, so output
            // does not depend on the device locale.
            NumberFormat numberFormat = NumberFormat.getInstance(new Locale("en", "US"));
            numberFormat.setMaximumFractionDigits(2);
            if (isDouble)
            {
                // With a DOUBLE operand the result always shows exactly two decimals: "2.5*3"
                // gives "7.50", and results of 1000 or more get grouping, as in "1,234.50".
                numberFormat.setMinimumFractionDigits(2);
                return String.valueOf(numberFormat.format(Double.parseDouble(operationStr)));
            }
            else
            {
                // The result is parsed back and cut toward zero by intValue, so "7/2" evaluates to
                // 3.5 and returns "3".
                Number number = numberFormat.parse(operationStr);
                return String.valueOf(number.intValue());
            }
        }
        catch (Exception e)
        {
            // Any evaluation or parse failure is logged with the input and turned into an empty
            // string, which getExpressionValue reads as no result.
            LOGHB.e("#getMathValue", "Error!! Trying to convert string to math >> " + operationStr);
        }
        return "";
    }

    private static String getMultiLanguageString(Context context, String key)
    {
        String value = key;
        // Only keys starting with "@string/" are translated. The prefix is removed and the rest is
        // used as a resource name, so "@string/title" looks up "title". Other keys pass through
        // unchanged.
        if (!TextUtils.isEmpty(key) && key.startsWith("@string/"))
        {
            String stringId = key.replace("@string/", "");
            value = getStaticValue(context, stringId);
        }
        return value;
    }


    /**
     * Inside braces a token is an operator, then a number, else a key. Outside braces it is a
     * number, CONCAT if it contains '+', or otherwise TEXT. A number containing '.' becomes
     * DOUBLE, while "1e3" stays NUM.
     */
    private static OperandType getOperandType(String token, boolean startTag)
    {
        OperandType type = OperandType.TEXT;
        if (startTag && !TextUtils.isEmpty(token))
        {
            if (isMathOperator(token))
            {
                type = OperandType.OPERATOR;
            }
            else if (isDigit(token))
            {
                if (token.contains("."))
                {
                    type = OperandType.DOUBLE;
                }
                else
                {
                    type = OperandType.NUM;
                }
            }
            else
            {
                type = OperandType.KEY;
            }
        }
        else if (!TextUtils.isEmpty(token))
        {
            if (isDigit(token))
            {
                if (token.contains("."))
                {
                    type = OperandType.DOUBLE;
                }
                else
                {
                    type = OperandType.NUM;
                }
            }
            else if (token.contains("+"))
            {
                type = OperandType.CONCAT;
            }
        }
        return type;
    }

    private static String getStaticValue(Context context, String value)
    {
        // The names "accept" and "decline", in any letter case, skip resource lookup and are
        // returned as given.
        if (!CITActivity.isEmpty(value) && !"accept".equalsIgnoreCase(value) && !"decline".equalsIgnoreCase(value))
        {
            // getIdentifier returns 0 when the app's package has no string resource with that
            // name, and the name itself is then returned.
            int resId = context.getResources().getIdentifier(value, "string", context.getPackageName());

            if (resId != 0)
            {
                String staticValue = CITResourceUtils.getStringFromResource(context, resId);
                // An empty resource string also falls back to returning the name.
                if (!TextUtils.isEmpty(staticValue))
                {
                    value = staticValue;
                }
            }
        }
        return value;
    }


    private static boolean isMathOperator(String token)
    {
        boolean isOperator = false;
        for (String operator : MATH_OPERATOR)
        {
            // Letter case plays no part for these symbols, so the match is exact on the whole
            // token.
            if (token.equalsIgnoreCase(operator))
            {
                isOperator = true;
                break;
            }
        }
        return isOperator;
    }

    private static boolean isDigit(String token)
    {
        try
        {
            // Anything Double.parseDouble accepts counts, including signs, surrounding whitespace,
            // and "NaN" or "Infinity". So "{-5}" is NUM rather than an operator.
            Double.parseDouble(token);
        }
        catch (NumberFormatException nfe)
        {
            return false;
        }
        return true;
    }

}
