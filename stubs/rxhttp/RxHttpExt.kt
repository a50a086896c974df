/*
 * Stand-in for RxHttp's Kotlin extension (not served): RxHttp.asClass<T>() parses into T, generic
 * arguments included.
 */
package rxhttp

import io.reactivex.rxjava3.core.Observable
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

inline fun <reified T : Any> RxHttp.asClass(): Observable<T> = asParser(object : SimpleParser<T>() {})
