/*
 * Event-style holder built in one of three ways: a single comic with an int, a boolean flag, or a
 * list of comics.
 */
package com.teltavik.dom.model;

import java.util.List;

public class RefreshComic   {
     public   boolean flag ;
     /**
      * Defaults to -1; only the (Comic, int) constructor overwrites it, so the other two
      * constructors leave -1.
      */
     public   int ADD=-1;
     public   Comic baseComic;
     public   List<Comic> baseComics;

     public  RefreshComic(Comic baseComic ,int add ){

         this.baseComic=baseComic;
         this.ADD=add;
     }

    public  RefreshComic(boolean  flag){
         this.flag=flag;
     }

    public  RefreshComic(List<Comic> baseComics){
         this.baseComics=baseComics;
     }

}
