package bj;

import ei.b0_2;

import ii.g_2;

public abstract class b_2<K, T> extends b0_2<T> {

    public final K a;

    public b_2(@g_2 K key){
        super();
        this.a = key;
    }

    @g_2
    public K F7(){
        return a;
    }

}
