#!/usr/bin/env python3
"""Compile check for a checkout of this project (run from its root, or pass it as the first argument).
Finds the largest set of files from src/main/java + pending/ (+ stubs/) that compile together with kotlinc and javac,
the way the Maven build does. Prints which pending/ files would compile, and the errors of files in --show paths.
  --show PREFIX ...   print the first errors for files whose path (relative to src root) starts with PREFIX
  --only PREFIX ...   quick mode: of pending/, try only files whose path starts with a PREFIX (others stay out)
  --apply             git mv each pending file that compiles back to src/main/java
Run `mvn -B compile` (or at least `bash build/aapt.sh` after one build) first, so that target/ holds R and the
unpacked AARs; the Kotlin compiler is resolved with Maven into target/kotlinc.txt on first use."""
import subprocess, re, os, sys, shutil, glob
args=sys.argv[1:]
root=os.path.abspath(args.pop(0)) if args and not args[0].startswith('--') else os.getcwd()
show=[]; apply='--apply' in args
if '--show' in args:
    i=args.index('--show'); show=[]
    for a in args[i+1:]:
        if a.startswith('--'): break
        show.append(a)
SRC=os.path.join(root,'src/main/java'); PEN=os.path.join(root,'pending'); STUBS=os.path.join(root,'stubs')
T=os.path.join(root,'target')
def mvncp(out,*extra):
    if not os.path.exists(out):
        subprocess.run(['mvn','-q','-B','dependency:build-classpath','-Dmdep.outputFile='+out]+list(extra),cwd=root,check=True)
    return open(out).read().strip()
mvncp(os.path.join(T,'cp.txt'))
kc=os.path.join(T,'kotlinc.txt')
if not os.path.exists(kc):
    d=os.path.join(T,'kotlinc'); os.makedirs(d,exist_ok=True)
    open(os.path.join(d,'pom.xml'),'w').write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>k</artifactId><version>1</version><dependencies><dependency><groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compiler-embeddable</artifactId><version>2.2.21</version></dependency></dependencies></project>')
    subprocess.run(['mvn','-q','-B','dependency:build-classpath','-Dmdep.outputFile='+kc],cwd=d,check=True)
KCCP=open(kc).read().strip()
cp=[p for p in open(os.path.join(T,'cp.txt')).read().strip().split(':') if not p.endswith('.aar')]
cp+=glob.glob(os.path.join(T,'aarx/*/classes.jar'))+glob.glob(os.path.join(T,'aarx/*/libs/*.jar'))
cp.append(glob.glob(os.path.expanduser('~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/*.jar'))[0])
CP=':'.join(cp)
R=os.path.join(root,'target/generated-sources/r')
def walk(d): return sorted(os.path.join(r,n) for r,_,ns in os.walk(d) for n in ns if n.endswith(('.kt','.java'))) if os.path.isdir(d) else []
def rel(p):
    for base in (SRC,PEN):
        if p.startswith(base+'/'): return os.path.relpath(p,base)
    return None
files={}
for p in walk(SRC)+[q for q in walk(PEN) if not q.startswith(PEN+'/test/')]: files[rel(p)]=p
stubs=walk(STUBS); rfiles=walk(R)
excl=set(); errtext={}
if '--only' in args:
    i=args.index('--only'); only=[]
    for a in args[i+1:]:
        if a.startswith('--'): break
        only.append(a)
    excl={f for f,p in files.items() if p.startswith(PEN+'/') and not any(f.startswith(o) for o in only)}
tmp=os.path.join(T,'pending-check')
def collect(text,pat):
    out=set()
    for m in re.finditer(pat,text,re.M):
        f=os.path.join(root,m.group(1))
        r=rel(f)
        if r is None:
            if f.startswith(STUBS): print('ERROR IN STUBS:',text[m.start():m.start()+300].splitlines()[0])
            continue
        out.add(r); errtext.setdefault(r,[]).append(text[m.start():text.find('\n',m.start())])
    return out
for it in range(40):
    keep=[f for f in sorted(files) if f not in excl]
    out=tmp+'/out'; shutil.rmtree(out,ignore_errors=True); os.makedirs(out)
    srcs=[files[f] for f in keep]+stubs+rfiles
    open(tmp+'/args','w').write('\n'.join(['-no-stdlib','-no-reflect','-jvm-target','17','-nowarn','-Xnullability-annotations=@android.annotation:warn','-cp',CP,'-d',out]+srcs))
    p=subprocess.run(['java','-Xmx5g','-cp',KCCP,'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler','@'+tmp+'/args'],capture_output=True,text=True,cwd=root)
    t=p.stdout+p.stderr
    errs=collect(t,r'^(?:e: )?(?:file://)?([^:\s]+\.(?:kt|java)):\d+:\d+:? error')
    stuberr=re.search(r'^(?:e: )?(?:file://)?'+re.escape(STUBS),t,re.M)
    if p.returncode!=0 and not errs:
        print(t[-4000:]); sys.exit(1)
    if not errs:
        javas=[files[f] for f in keep if f.endswith('.java')]+[s for s in stubs if s.endswith('.java')]+rfiles
        open(tmp+'/jargs','w').write('\n'.join(['-nowarn','-Xmaxerrs','100000','-proc:none','-d',out,'-cp',CP+':'+out]+javas))
        p=subprocess.run(['javac','@'+tmp+'/jargs'],capture_output=True,text=True,cwd=root)
        t=p.stdout+p.stderr
        errs=collect(t,r'^([^:\s]+\.java):\d+: error')
        if p.returncode!=0 and not errs:
            print(t[-4000:]); sys.exit(1)
        if not errs: break
    excl|=errs
    print('pass',it,'excluded so far',len(excl),flush=True)
shutil.rmtree(tmp,ignore_errors=True)
back=[f for f in sorted(files) if f not in excl and files[f].startswith(PEN+'/')]
broken=[f for f in sorted(files) if f in excl and files[f].startswith(SRC+'/')]
print('\n== pending files that compile now (%d):'%len(back)); print('\n'.join(back))
print('\n== src/main/java files that no longer compile (%d):'%len(broken)); print('\n'.join(broken))
print('\n== still failing: %d'%len([f for f in excl if files[f].startswith(PEN+'/')]))
for pre in show:
    for f in sorted(excl):
        if f.startswith(pre):
            print('\n--',f); print('\n'.join(list(dict.fromkeys(errtext.get(f,[])))[:15]))
if apply:
    for f in back:
        d=os.path.join(SRC,os.path.dirname(f)); os.makedirs(d,exist_ok=True)
        subprocess.run(['git','-C',root,'mv',files[f],os.path.join(SRC,f)],check=True)
    for r,ds,ns in os.walk(PEN,topdown=False):
        if not os.listdir(r): os.rmdir(r)
    print('moved back',len(back))
