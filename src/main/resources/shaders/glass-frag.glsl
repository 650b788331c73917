#version 150
// Glass: refraction and reflection of the cube map mixed by a Fresnel term.
in vec3 v_Pos, v_Normal;
uniform vec3 uni_camPosition;
uniform samplerCube uni_cubeMap;
out vec4 out_Color;
void main() {
    vec3 I = normalize(v_Pos - uni_camPosition), N = normalize(v_Normal);
    float f = clamp(pow(1.0 - max(dot(-I, N), 0.0), 2.0), 0.0, 1.0);
    vec3 c = mix(texture(uni_cubeMap, refract(I, N, 1.0 / 1.5)).rgb, texture(uni_cubeMap, reflect(I, N)).rgb, f);
    out_Color = vec4(c + 0.05, 1.0);
}
