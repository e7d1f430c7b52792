/*
 * Observable carrying a possibly null key, fixed at construction and returned by F7.
 */
package bj;

import io.reactivex.Observable;

import io.reactivex.annotations.Nullable;

public abstract class b_2<K, T> extends Observable<T> {

    public final K a;

    public b_2(@Nullable K key){
        super();
        this.a = key;
    }

    @Nullable
    public K F7(){
        return a;
    }

}
