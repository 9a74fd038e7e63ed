package localcache

import storage.cache.FileCache
import io.reactivex.Maybe as j_2

/**
 * Each value is saved wrapped in a one-element list, and the value itself is returned.
 */
fun <ELEM> j_2<ELEM>.cacheWith(localRepository: FileCache<ArrayList<ELEM>>): j_2<ELEM> = this
    .flatMap({ localRepository.save(arrayListOf(it)) }, { settings, _ -> settings })

/**
 * Both lambdas copy into a new ArrayList, so the saved list and the returned one are separate
 * objects.
 */
fun <LIST> j_2<List<LIST>>.cacheList(localRepository: FileCache<ArrayList<LIST>>): j_2<ArrayList<LIST>> = this
    .flatMap({ localRepository.save(ArrayList(it)) }, { list, _ -> ArrayList(list) })
