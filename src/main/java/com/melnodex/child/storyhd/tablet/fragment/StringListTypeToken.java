/*
 * Gson TypeToken subclass that captures List<String>, so a JSON array can be deserialized into a
 * list of strings.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import java.util.List;

/** 泛型类型标记。 */
class StringListTypeToken extends com.google.gson.reflect.TypeToken<List<String>> {
  final SearchFragment fragment;

  StringListTypeToken(SearchFragment fragment) {
    this.fragment = fragment;
  }
}
