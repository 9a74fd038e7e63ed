/*
 * Extensions that save what a Maybe emits to a FileCache, then pass the original value downstream
 * and discard the save result.
 */
package localcache

import storage.cache.FileCache
import io.reactivex.Maybe

fun <ELEM> Maybe<ELEM>.cacheWith(localRepository: FileCache<ArrayList<ELEM>>): Maybe<ELEM> = this
    .flatMap({ localRepository.save(arrayListOf(it)) }, { settings, _ -> settings })

/**
 * The emitted list is copied into new ArrayLists for both saving and emission.
 */
fun <LIST> Maybe<List<LIST>>.cacheList(localRepository: FileCache<ArrayList<LIST>>): Maybe<ArrayList<LIST>> = this
    .flatMap({ localRepository.save(ArrayList(it)) }, { list, _ -> ArrayList(list) })
